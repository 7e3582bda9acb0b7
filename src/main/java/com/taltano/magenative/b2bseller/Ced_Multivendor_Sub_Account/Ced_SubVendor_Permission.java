/*
 * Shows and edits which resources one sub-vendor account may use. onCreate fills the shared
 * postdata map with the vendor id, the hash key and the sub-vendor id taken from the launching
 * intent. It then wires the spinner and the save button, and calls request(), which posts to the
 * view endpoint. The response goes to permissions_list, which turns resource_tree into a map of
 * top-level resources to their children and builds nested checkbox rows from it.
 * categoryfilterdataarraylist holds the selected ids: it is seeded from the server's "selected"
 * array, changed by the checkbox listeners, and sent as a JSON array when the user saves.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Sub_Account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorActivities.Ced_MultiVendor_FontSetting;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorFunctionalitySection.Ced_MultiVendor_VendorFunctionalityList;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling.Ced_MultiVendor_ConnectionDetector;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling.Ced_MultiVendor_NoInternetconnection;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.AsyncResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_MultiVendor_ClientRequestResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorSessionSection.Ced_MultiVendor_VendorSessionManagement;
import com.taltano.magenative.b2bseller.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session field and the setname, setprofilepic and changetitle helpers used here come from the
 * navigation base activity.
 */
public class Ced_SubVendor_Permission extends Ced_MultiVendor_NavigationActivity {

    Ced_MultiVendor_ConnectionDetector connectionDetector;
    Ced_MultiVendor_VendorSessionManagement vendorSessionManagement;

    HashMap<String, String> postdata;
    LinearLayout dynamic_permission_layout;
    Button MultiVendor_SavePermission;
    String url, out, vendor_id, sub_vendor_id, saveResource;

    JSONObject jsonObject;

    Ced_MultiVendor_FontSetting fontSetting;

    /**
     * Keyed by "id#label" of each top-level resource. The value is a list of "childId#childLabel"
     * strings, or the single marker "NO#subcategories". Rows are built by iterating this HashMap,
     * so their on-screen order follows hash order rather than the server's order.
     */
    HashMap<String, ArrayList<String>> catfilterdata;

    /**
     * Resource ids that are currently ticked. Both the preselection in permissions_list and every
     * checkbox listener read and write this one list.
     */
    ArrayList<String> categoryfilterdataarraylist;
    JSONArray resource_tree;
    Spinner chooser;
    String hashkey;
    /**
     * Drawable id of a platform checkbox graphic, looked up by name at runtime and applied as the
     * button of every checkbox built below.
     */
    int id;
    Ced_MultiVendor_VendorFunctionalityList functionalityList;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // draw the status bar in the app's colour
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }
        connectionDetector = new Ced_MultiVendor_ConnectionDetector(getApplicationContext());
        functionalityList = new Ced_MultiVendor_VendorFunctionalityList(getApplicationContext());
        vendorSessionManagement = new Ced_MultiVendor_VendorSessionManagement(getApplicationContext());
        fontSetting = new Ced_MultiVendor_FontSetting();
        postdata = new HashMap<String, String>();
        catfilterdata = new HashMap<>();
        categoryfilterdataarraylist = new ArrayList<String>();
        // The view and save endpoints share the same base URL from the session.
        url = session.getBase_Url() + "vsubaccountapi/customer/view";
        saveResource = session.getBase_Url() + "vsubaccountapi/customer/saveResource";
        sub_vendor_id = getIntent().getStringExtra("id");

        id = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");


        // When offline, the layout is never inflated and the views stay null; the screen only
        // redirects to the no-connection activity.
        if (connectionDetector.isConnectingToInternet()) {
            ViewGroup viewGroup = findViewById(R.id.MultiVendor_frame_container);
            getLayoutInflater().inflate(R.layout.ced_multivendor_activity_subvendor_permission, viewGroup, true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.backbutton);

            dynamic_permission_layout = findViewById(R.id.dynamic_permission_layout);
            MultiVendor_SavePermission = findViewById(R.id.MultiVendor_SavePermission);
            chooser = findViewById(R.id.chooser);

            // The drawer header is filled only when a vendor name is stored. onResume sets it
            // again without this check.
            if (vendorSessionManagement.getvendorname() != null) {
                setname(vendorSessionManagement.getvendorname());

                setprofilepic(vendorSessionManagement.getvendorpic());

                changetitle("Associated Sub Vendors");

            }
            HashMap<String, String> user = vendorSessionManagement.getUserDetails();
            hashkey = user.get("hash");
            vendor_id = vendorSessionManagement.getVendorid();
            // The view request and the save request both send this one map. Each save writes the
            // "resource" key afresh.
            postdata.put("vendor_id", vendor_id);
            postdata.put("hashkey", hashkey);
            postdata.put("sub_id", sub_vendor_id);

            // Hides the whole checkbox tree while "All" is chosen. The ticked ids stay in the list
            // but are ignored on save in that case.
            chooser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (chooser.getSelectedItem().equals("All")) {
                        dynamic_permission_layout.setVisibility(View.GONE);
                    } else {
                        dynamic_permission_layout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            MultiVendor_SavePermission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears any value from an earlier save in this session, so switching from
                    // "All" to an empty selection does not resend "1".
                    postdata.remove("resource");
                    if (chooser.getSelectedItem().equals("All")) {
                        // "1" stands for full access here, in place of a list of ids.
                        postdata.put("resource", "1");
                    } else {
                        // With no boxes checked, no "resource" key is sent.
                        if (categoryfilterdataarraylist.size() > 0) {
                            Iterator<String> listIterator1 = categoryfilterdataarraylist.iterator();
                            // Turns the ticked ids into a JSON array string. For example,
                            // ["12","15"] becomes the text ["12","15"].
                            JSONArray jsonArray = new JSONArray();
                            while (listIterator1.hasNext()) {
                                jsonArray.put(listIterator1.next());
                            }
                            Log.i("resources", "resource-- " + jsonArray.toString());

                            postdata.put("resource", jsonArray.toString());
                        }
                    }

                    AsyncResponse asyncResponse = new AsyncResponse() {
                        @Override
                        public void processFinish(Object output) throws JSONException {

                            // The save response must carry a data object with a boolean "status"
                            // and a string "message". If either is missing, a JSONException leaves
                            // processFinish.
                            JSONObject data = new JSONObject(output.toString());

                            if (data.getJSONObject("data").getBoolean("status") == true) {
                                Toast.makeText(getApplicationContext(), data.getJSONObject("data").getString("message"), Toast.LENGTH_LONG).show();
                                Intent i = new Intent(Ced_SubVendor_Permission.this, Ced_Associated_Vendor_List.class);
                                // CLEAR_TOP returns to an existing list screen in the back stack,
                                // if there is one, instead of stacking a new copy on top of this
                                // screen.
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                            } else {
                                Toast.makeText(getApplicationContext(), data.getJSONObject("data").getString("message"), Toast.LENGTH_LONG).show();

                            }
                        }
                    };

                    // The request runs asynchronously; processFinish above receives its response
                    // text.
                    new Ced_MultiVendor_ClientRequestResponse(asyncResponse, Ced_SubVendor_Permission.this, "POST", postdata).execute(saveResource);
                }
            });
            // The permissions are fetched only after both listeners are in place, so the tree
            // built from the response is already wired for saving.
            request();
        } else {
            Intent intent = new Intent(this, Ced_MultiVendor_NoInternetconnection.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
        }
    }

    /**
     * Posts postdata to the view endpoint, keeps the raw response in out and then builds the
     * checkbox tree from it.
     */
    private void request() {
        AsyncResponse asyncResponse = new AsyncResponse() {
            @Override
            public void processFinish(Object output) throws JSONException {
                out = output.toString();
                permissions_list();
            }
        };

        new Ced_MultiVendor_ClientRequestResponse(asyncResponse, Ced_SubVendor_Permission.this, "POST", postdata).execute(url);
    }

    /**
     * Requires data.resource_tree in the response; "selected" is optional.
     */
    private void permissions_list() throws JSONException {
        jsonObject = new JSONObject(out);
        resource_tree = jsonObject.getJSONObject("data").getJSONArray("resource_tree");

        if (jsonObject.getJSONObject("data").has("selected")) {
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("selected");

            // Each entry overwrites the spinner position, so only the last entry decides it. For
            // example, ["12","all"] selects position 1, while ["all","12"] selects position 0.
            // Every entry, including "all", is also added to the selected list.
            for (int l = 0; l < jsonArray.length(); l++) {
                Log.i("selsected", jsonArray.getString(l));
                if (jsonArray.getString(l).equals("all")) {
                    chooser.setSelection(1);
                } else {
                    chooser.setSelection(0);
                }
                // Entries are expected to be JSON strings for this cast.
                categoryfilterdataarraylist.add((String) jsonArray.get(l));
            }
        }
        for (int k = 0; k < resource_tree.length(); k++) {
            JSONObject jsonObject_cat = resource_tree.getJSONObject(k);

            ArrayList<String> arrayList = new ArrayList<>();
            if (jsonObject_cat.has("children")) {
                JSONArray jsonArray = jsonObject_cat.getJSONArray("children");

                for (int l = 0; l < jsonArray.length(); l++) {
                    JSONObject jsonObject_subcat = jsonArray.getJSONObject(l);
                    // A child becomes "data-id#data". For example, attr.data-id "7" with data
                    // "Orders" gives "7#Orders".
                    arrayList.add(jsonObject_subcat.getJSONObject("attr").getString("data-id") + "#" + jsonObject_subcat.getString("data"));
                }

            } else {
                // Marks a top-level resource with no children, so the row loop below skips
                // building child rows for it.
                arrayList.add("NO" + "#" + "subcategories");
            }
            // Top-level items without "data" are dropped. '#' is stripped from the id so that
            // splitting the key on '#' gives the id at index 0 and the label at index 1.
            if (jsonObject_cat.has("data")) {
                String id = jsonObject_cat.getJSONObject("attr").getString("data-id").replace("#", "");
                catfilterdata.put(id + "#" + jsonObject_cat.getString("data"), arrayList);
            }
        }

        // Builds one block per top-level resource: a header row with its checkbox and hidden id,
        // and an indented column of child rows below it.
        for (Map.Entry<String, ArrayList<String>> entry : catfilterdata.entrySet()) {
            String k = entry.getKey();
            Log.i("main_cats", "key-- " + k);
            String[] catfilter = k.split("#");


            final LinearLayout parentlayout = new LinearLayout(this);
            parentlayout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout linearLayout1 = new LinearLayout(this);
            linearLayout1.setOrientation(LinearLayout.VERTICAL);


            final CheckBox maincatname = new CheckBox(this);
            maincatname.setButtonDrawable(id);
            maincatname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    if (isChecked) {
                        // The id is read from the sibling at index 1, which depends on the addView
                        // order of linearLayout1 below. The two must change together.
                        LinearLayout linearLayout4 = (LinearLayout) maincatname.getParent();
                        TextView txt = (TextView) linearLayout4.getChildAt(1);
                        if (!categoryfilterdataarraylist.contains(txt.getText().toString())) {
                            categoryfilterdataarraylist.add(txt.getText().toString());
                        }

                    } else {
                        LinearLayout linearLayout4 = (LinearLayout) maincatname.getParent();
                        TextView txt = (TextView) linearLayout4.getChildAt(1);
                        categoryfilterdataarraylist.remove(txt.getText().toString());
                    }
                }
            });
            Log.i("main_cats", "id-- " + catfilter[0]);
            Log.i("main_cats", "name-- " + catfilter[1]);
            maincatname.setText(catfilter[1].toUpperCase());
            maincatname.setTypeface(Typeface.DEFAULT_BOLD);

            // hidden label holding the resource id read by the checkbox listener
            TextView maincatis = new TextView(this);
            maincatis.setText(catfilter[0]);
            maincatis.setVisibility(View.INVISIBLE);

            // The checkbox must be in linearLayout1 before setChecked below. setChecked fires the
            // listener, which reads getParent(), and a detached checkbox has no parent.
            linearLayout1.addView(maincatname, 0);
            linearLayout1.addView(maincatis, 1);

            Log.i("selected", categoryfilterdataarraylist.toString());
            // The row is pre-ticked when its id came back in "selected". Ticking it also fires the
            // listener, which sees the id is already listed and does not add it twice.
            if (categoryfilterdataarraylist.contains(catfilter[0])) {
                if (getResources().getString(R.string.Enable_Log).equals("yes")) {
                    Log.i("maincatid", "" + catfilter[0]);
                }
                maincatname.setChecked(true);
            } else {
                maincatname.setChecked(false);
            }

            parentlayout.addView(linearLayout1, 0);
            Iterator<String> listIterator1 = entry.getValue().iterator();
            LinearLayout overalllayout = new LinearLayout(this);
            overalllayout.setOrientation(LinearLayout.VERTICAL);
            // Indents child rows 50 pixels from the left edge.
            overalllayout.setPadding(50, 0, 0, 0);
            while (listIterator1.hasNext()) {
                String sub_cat = listIterator1.next();
                final String subcatnames[] = sub_cat.split("#");
                // The marker entry creates no row, so a resource without children gets an empty
                // indented column.
                if (!sub_cat.equals("NO" + "#" + "subcategories")) {
                    LinearLayout linearLayout2 = new LinearLayout(this);
                    linearLayout2.setOrientation(LinearLayout.VERTICAL);


                    final CheckBox subcatname = new CheckBox(this);
                    subcatname.setButtonDrawable(id);
                    subcatname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            if (isChecked) {
                                LinearLayout linearLayout4 = (LinearLayout) subcatname.getParent();
                                // Children use the opposite order from the parent row: the hidden
                                // id label is at index 0, matching the addView calls on linearLayout2.
                                TextView texts = (TextView) linearLayout4.getChildAt(0);

                                if (!categoryfilterdataarraylist.contains(texts.getText().toString())) {
                                    categoryfilterdataarraylist.add(texts.getText().toString());
                                }

                            } else {
                                LinearLayout linearLayout4 = (LinearLayout) subcatname.getParent();
                                TextView texts = (TextView) linearLayout4.getChildAt(0);
                                categoryfilterdataarraylist.remove(texts.getText().toString());
                            }
                        }
                    });
                    subcatname.setText(subcatnames[1]);


                    TextView subcatis = new TextView(this);
                    subcatis.setText(subcatnames[0]);
                    subcatis.setVisibility(View.INVISIBLE);

                    // The hidden id goes at index 0 and the checkbox at index 1; the child
                    // listener reads index 0.
                    linearLayout2.addView(subcatis, 0);
                    linearLayout2.addView(subcatname, 1);
                    // The child row is attached before setChecked, so the listener's getParent()
                    // finds linearLayout2.
                    overalllayout.addView(linearLayout2);
                    Log.i("selected", categoryfilterdataarraylist.toString());
                    if (categoryfilterdataarraylist.contains(subcatnames[0])) {
                        subcatname.setChecked(true);
                    } else {
                        subcatname.setChecked(false);
                    }


                }

            }

            parentlayout.setPadding(0, 0, 5, 0);
            // The header row sits at index 0 and the child column at index 1 of each block.
            parentlayout.addView(overalllayout, 1);
            dynamic_permission_layout.addView(parentlayout);

        }


    }


    @Override
    protected void onResume() {
        // The connectivity check runs again on every resume. super.onResume runs in both branches.
        Ced_MultiVendor_ConnectionDetector connectionDetector = new Ced_MultiVendor_ConnectionDetector(getApplicationContext());
        if (connectionDetector.isConnectingToInternet()) {
            setname(vendorSessionManagement.getvendorname());

            setprofilepic(vendorSessionManagement.getvendorpic());

            changetitle("Associated Sub Vendors");

            super.onResume();

        } else {
            Intent i = new Intent(getApplicationContext(), Ced_MultiVendor_NoInternetconnection.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
            super.onResume();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The toolbar back arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
