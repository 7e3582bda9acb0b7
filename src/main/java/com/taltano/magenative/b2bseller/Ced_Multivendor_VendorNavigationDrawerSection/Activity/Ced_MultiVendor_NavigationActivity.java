/*
 * Builds the shared frame for the signed-in screens: the drawer layout, a list of entries that
 * each start a screen, and a header with the vendor's name and picture from the session.
 * Subclasses call super.onCreate first and then inflate their own content into the frame
 * container, using the session and title helpers set up here. Drawer titles and target screens are
 * kept in two parallel lists filled in one order, and a null target marks the logout entry. The
 * home button toggles the drawer unless a subclass overrides it.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Out_of_Stock.Ced_MultiVendor_Out_Of_Stock_Products;
import com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Payment_Report.Ced_MultiVendor_Payment_Report;
import com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Product_Views.Ced_MultiVendor_Product_View_Products;
import com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Retun_Report.Ced_MultiVendor_Return_Report_Products;
import com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Sale_Report.Ced_MultiVendor_Product_Sales_Report;
import com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Sold_Product.Ced_MultiVendor_Sold_Product;
import com.taltano.magenative.b2bseller.Ced_Multivendor_Dashboard_Enhancements.BrandSection.Ced_Multivendor_Brand_Listing;
import com.taltano.magenative.b2bseller.Ced_Multivendor_Sub_Account.Ced_Associated_Vendor_List;
import com.taltano.magenative.b2bseller.Ced_Multivendor_Sub_Account.Ced_Sub_Vendor_profile;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorActivities.Ced_MultiVendor_VendorSplash;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorManageProductsSection.Ced_MultiVendor_ManageProducts;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorMessaging.VendorAdmin.Ced_MultiVendor_Admin;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorMessaging.VendorCustomer.Ced_MultiVendor_Customer;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorSessionSection.Ced_MultiVendor_VendorSessionManagement;
import com.taltano.magenative.b2bseller.Favourite_Vendor.Ced_MultiVendor_ShopFollowers;
import com.taltano.magenative.b2bseller.Favourite_Vendor.Ced_MultiVendor_VendorEmailMessage;
import com.taltano.magenative.b2bseller.invoice_request.Invoice_Request_Listing;
import com.taltano.magenative.b2bseller.loan_document_section.Loan_Document_Listing;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.Assigned_Categories.MVP_AssignedCategories;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.Assigned_Quotation.MVP_AssignedQuotationList;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.Quotation_List.MVP_QuotationList;
import com.taltano.magenative.b2bseller.tablerate_module.TableRateListing;
import com.taltano.magenative.b2bseller.why_republichub.GuideTutorial;
import com.taltano.magenative.b2bseller.R;

import java.util.ArrayList;

/**
 * The base of the app's screens: a navigation drawer with the signed-in vendor's name and picture
 * and the top-level screens. Screens inflate their content into R.id.MultiVendor_frame_container.
 * Opened by itself, after sign-in, it is the home screen and shows the drawer.
 */
public class Ced_MultiVendor_NavigationActivity extends AppCompatActivity {

    /**
     * session is created in onCreate, so subclasses can use it only after calling super.onCreate.
     */
    protected Ced_MultiVendor_VendorSessionManagement session;
    private DrawerLayout drawerLayout;
    /**
     * The title at index i of drawerTitles labels the screen at index i of drawerScreens. Both
     * lists grow only through drawerEntry, which keeps them the same length.
     */
    private final ArrayList<String> drawerTitles = new ArrayList<>();
    private final ArrayList<Class<?>> drawerScreens = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses inflate into this layout's frame container rather than calling
        // setContentView, which would replace the layout holding the drawer.
        setContentView(R.layout.ced_multivendor_navigation);
        session = new Ced_MultiVendor_VendorSessionManagement(this);
        drawerLayout = findViewById(R.id.drawer_layout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Entries are added before the adapter is built over drawerTitles, so the list shows all
        // of them.
        addDrawerEntries();
        ListView drawerList = findViewById(R.id.drawer_list);
        drawerList.setAdapter(new ArrayAdapter<>(this, R.layout.simple_list_item_1, drawerTitles));
        drawerList.setOnItemClickListener((parent, view, position, id) -> {
            // The drawer closes before the next screen starts or the logout runs.
            drawerLayout.closeDrawer(GravityCompat.START);
            // The clicked position indexes drawerScreens directly, and the null screen is the
            // logout entry.
            if (drawerScreens.get(position) == null) {
                logout();
            } else {
                // Every entry starts a new instance of its screen, since no flag reuses one
                // already open.
                startActivity(new Intent(this, drawerScreens.get(position)));
            }
        });
        setname(session.getvendorname());
        setprofilepic(session.getvendorpic());
        // This is an exact class match, so only the bare home screen takes the app title and opens
        // its drawer; a subclass sets its own title.
        if (getClass() == Ced_MultiVendor_NavigationActivity.class) {
            changetitle(getString(R.string.app_name));
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * The order here is the order in the drawer. Logout is added last so it stays at the bottom.
     */
    private void addDrawerEntries() {
        // reports
        drawerEntry("Out of stock", Ced_MultiVendor_Out_Of_Stock_Products.class);
        drawerEntry("Return report", Ced_MultiVendor_Return_Report_Products.class);
        drawerEntry("Payment report", Ced_MultiVendor_Payment_Report.class);
        drawerEntry("Product views", Ced_MultiVendor_Product_View_Products.class);
        drawerEntry("Sales report", Ced_MultiVendor_Product_Sales_Report.class);
        drawerEntry("Sold products", Ced_MultiVendor_Sold_Product.class);
        drawerEntry("Manage products", Ced_MultiVendor_ManageProducts.class);

        // messaging
        drawerEntry("Admin messages", Ced_MultiVendor_Admin.class);
        drawerEntry("Customer messages", Ced_MultiVendor_Customer.class);

        // followers and brands
        drawerEntry("Shop followers", Ced_MultiVendor_ShopFollowers.class);
        drawerEntry("E-mail followers", Ced_MultiVendor_VendorEmailMessage.class);
        drawerEntry("Brands", Ced_Multivendor_Brand_Listing.class);

        // sub-vendors
        drawerEntry("Sub-vendors", Ced_Associated_Vendor_List.class);
        drawerEntry("Sub-vendor profile", Ced_Sub_Vendor_profile.class);

        // quotations
        drawerEntry("Quotations", MVP_QuotationList.class);
        drawerEntry("Assigned quotations", MVP_AssignedQuotationList.class);
        drawerEntry("Assigned categories", MVP_AssignedCategories.class);

        // table rates, loan documents, invoice requests, guide
        drawerEntry("Table rates", TableRateListing.class);
        drawerEntry("Loan documents", Loan_Document_Listing.class);
        drawerEntry("Invoice requests", Invoice_Request_Listing.class);
        drawerEntry("Guide", GuideTutorial.class);

        // A null screen is what the click handler reads as logout.
        drawerEntry(getString(R.string.logout), null);
    }

    private void drawerEntry(String title, Class<?> screen) {
        drawerTitles.add(title);
        drawerScreens.add(screen);
    }

    /**
     * A null name shows as empty.
     */
    public void setname(String name) {
        ((TextView) findViewById(R.id.drawer_vendor_name)).setText(name == null ? "" : name);
    }

    public void setprofilepic(String pic) {
        ImageView picture = findViewById(R.id.drawer_vendor_pic);
        // With no picture, including the empty text sign-in stores when none is sent, the
        // placeholder shows. Otherwise Glide loads the picture, showing the placeholder while
        // loading and on failure.
        if (pic == null || pic.isEmpty()) {
            picture.setImageResource(R.drawable.placeholder);
        } else {
            Glide.with(this).load(pic).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(picture);
        }
    }

    public void changetitle(String title) {
        setTitle(title);
    }

    /**
     * This only sets the title; nothing here hides a logo.
     */
    public void hidelogo(String title) {
        changetitle(title);
    }

    /** Clears the session and returns to the start in a fresh task. */
    public void logout() {
        // The splash screen started next checks isLoggedIn again and opens sign-in when it is
        // false. CLEAR_TASK with NEW_TASK closes every screen left in the task.
        session.logoutUser();
        Intent intent = new Intent(this, Ced_MultiVendor_VendorSplash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /** Screens that listen on the EventBus override this. */
    public void onMessageEvent(String message) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Subclasses such as the sub-vendor screens override this to finish instead of toggling
        // the drawer.
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
