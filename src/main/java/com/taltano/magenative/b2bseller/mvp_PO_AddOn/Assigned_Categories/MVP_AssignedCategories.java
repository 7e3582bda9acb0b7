/*
 * Shows a vendor's assigned categories as a tree of checkboxes, lets the vendor tick or untick
 * them, and posts the chosen ids back to the server. On start, onCreate posts the vendor id to a
 * load endpoint and passes the returned top-level list to createcategories. That method builds one
 * row per category, and each row's click handler adds child rows one level at a time through the
 * recursive createsubcats. Every checkbox listener and addsavedsubcats write into the shared
 * selected_category_ids set. The save button reads that set and posts it together with the vendor
 * id that the load request already put into the shared datatopost object.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn.Assigned_Categories;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorActivities.Ced_MultiVendor_FontSetting;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorFunctionalitySection.Ced_MultiVendor_VendorFunctionalityList;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling.Ced_MultiVendor_ConnectionDetector;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.AsyncResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_ClientRequestResponseRest_New;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorSessionSection.Ced_MultiVendor_VendorSessionManagement;
import com.taltano.magenative.b2bseller.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class MVP_AssignedCategories extends Ced_MultiVendor_NavigationActivity {
    /**
     * Ids of checked boxes as decimal strings. Saved ids at any depth are added when the tree is
     * built, and later toggles add or remove them.
     */
    private HashSet<String> selected_category_ids;
    /**
     * Both URLs are built from the base_url string resource in onCreate, so they only hold request
     * addresses after onCreate has run.
     */
    String getAssignedCategoriesurl, saveAssignedCategoriesurl = "";
    Ced_MultiVendor_VendorSessionManagement vendorSessionManagement;
    JSONObject datatopost;
    HashMap<String, String> label_values;
    HashMap<String, ArrayList<HashMap<String, String>>> finaldataforsetting;
    Ced_MultiVendor_ConnectionDetector connectionDetector;
    HashMap<String, String> values_label;
    Ced_MultiVendor_FontSetting fontSetting;
    HashMap<String, String> label_codes_states;
    Ced_MultiVendor_VendorFunctionalityList functionalityList;
    HashMap<String, String> valueformultiselect;
    ArrayList<String> statelabellist;
    ArrayList<String> statecodelist;

    /**
     * Opens a hidden or collapsed view by animating its height from almost nothing up to its
     * measured content height, with a duration in milliseconds equal to that height in dp.
     */
    public static void expand(final View v) {
        // The height is measured first because the animation needs a fixed end value to scale
        // toward on each frame.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        // The view starts at 1 pixel tall and is made visible, so the first frames grow it from
        // nearly nothing rather than showing it at full size.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame scales the target height by progress, for example 40% of 300 px gives
                // 120 px. On the last frame the height switches to WRAP_CONTENT, so the view can
                // still resize when child rows are added later. With a target of 300 px at density
                // 2, the duration set below works out to 150 ms.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Closes a view by shrinking its current measured height to zero and then marking it GONE,
     * with the same 1 ms per dp duration as expand.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // The height shrinks linearly from the starting height. For example, 200 px at
                    // progress 0.25 gives 200 - 50 = 150 px. The final frame hides the view and
                    // leaves its small height in place, which does not matter because expand
                    // resets the height before it opens the view again.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // The duration is the height in dp, so 200 px at density 2 takes 100 ms.
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Sets up the shared state and the two endpoint URLs, then builds the screen only when a
     * connection is available. When it is not, no layout is inflated and no request is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colouring needs API 21 or later, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }
        fontSetting = new Ced_MultiVendor_FontSetting();
        statecodelist = new ArrayList<>();
        statelabellist = new ArrayList<>();
        selected_category_ids= new HashSet<>();
        connectionDetector = new Ced_MultiVendor_ConnectionDetector(getApplicationContext());
        vendorSessionManagement = new Ced_MultiVendor_VendorSessionManagement(getApplicationContext());
        functionalityList = new Ced_MultiVendor_VendorFunctionalityList(getApplicationContext());
        finaldataforsetting = new HashMap<String, ArrayList<HashMap<String, String>>>();
        label_values = new HashMap<String, String>();
        values_label = new HashMap<String, String>();
        datatopost = new JSONObject();
        valueformultiselect = new HashMap<String, String>();
        label_codes_states = new HashMap<String, String>();

        // Both endpoints share the configured base URL. Loading and saving both send a JSON body
        // with POST.
        getAssignedCategoriesurl= getResources().getString(R.string.base_url) + "rest/V1/vpoapi/getAssignedCategories";
        saveAssignedCategoriesurl=getResources().getString(R.string.base_url)+"rest/V1/vpoapi/saveAssignedCategories";

        // The whole screen, including the save button and the load request, depends on this check,
        // so offline the activity shows only the navigation frame.
        if (connectionDetector.isConnectingToInternet()) {
            ViewGroup contentFrameLayout = findViewById(R.id.MultiVendor_frame_container);
            getLayoutInflater().inflate(R.layout.mvp_assignedcategories, contentFrameLayout, true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.backbutton);

            setname(vendorSessionManagement.getvendorname());
            setprofilepic(vendorSessionManagement.getvendorpic());
            changetitle("Assigned Categories");
            ConstraintLayout parent = findViewById(R.id.parent);
            AppCompatButton save_cat = findViewById(R.id.save_cat);

            save_cat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty selection is refused with a toast before any request is built, so
                    // the server never receives an empty category list from this button.
                    if(selected_category_ids.size()>0){
                        try{
                            Log.d("REpo","selected_category_ids1="+selected_category_ids.toString());
                            // Ids are packed into an object keyed by position. For example,
                            // {"12","7"} becomes {"0":"12","1":"7"}, with the order following the
                            // set's iteration order.
                            Iterator iterator = selected_category_ids.iterator();
                            JSONObject jsonObject = new JSONObject();
                            int index = 0;
                            while (iterator.hasNext()) {
                                jsonObject.put(String.valueOf(index), iterator.next());
                                index++;
                            }

                            // The categories are sent as a JSON string nested inside the body, not
                            // as an object. datatopost already holds vendor_id from the load
                            // request in onCreate, so both fields go out together.
                            datatopost.put("categories",jsonObject.toString());
                            Ced_ClientRequestResponseRest_New rest_call = new Ced_ClientRequestResponseRest_New(new AsyncResponse() {
                                @Override
                                public void processFinish(Object output) throws JSONException {
                                    // success is compared as the text "true". A response without
                                    // vendor_data, success or message makes org.json throw
                                    // JSONException out of this callback.
                                    JSONObject vendor_data = new JSONObject(output.toString()).getJSONObject("vendor_data");
                                    if (vendor_data.getString("success").equals("true")) {
                                        Toast.makeText(MVP_AssignedCategories.this, vendor_data.getString("message"), Toast.LENGTH_SHORT).show();
                                        // On success the activity restarts in a fresh task, which
                                        // reloads the tree from the server so the checkboxes show
                                        // the saved state.
                                        Intent intent = new Intent(MVP_AssignedCategories.this, MVP_AssignedCategories.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                    else {
                                        // On failure the whole category area is hidden and the
                                        // server's message is shown.
                                        parent.setVisibility(View.GONE);
                                        Toast.makeText(MVP_AssignedCategories.this, vendor_data.getString("message"), Toast.LENGTH_SHORT).show();
                                        Log.e("REpo", "vendor_data false== "+vendor_data.toString());
                                    }
                                }
                            }, MVP_AssignedCategories.this, "POST", datatopost.toString());
                            rest_call.execute(saveAssignedCategoriesurl);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    else {
                        Toast.makeText(MVP_AssignedCategories.this, "Kindly select some category first", Toast.LENGTH_SHORT).show();
                        Log.d("REpo","selected_category_ids2=="+selected_category_ids.toString());
                    }

                }
            });
            LinearLayout assign_cats = findViewById(R.id.assign_cats);
            AppCompatTextView error_txt = findViewById(R.id.error_txt);

            try {
                // vendor_id is stored in the shared datatopost object. The load request uses it
                // here, and the later save request sends it as well.
                datatopost.put("vendor_id", vendorSessionManagement.getVendorid());
                Ced_ClientRequestResponseRest_New rest_call = new Ced_ClientRequestResponseRest_New(new AsyncResponse() {
                    @Override
                    public void processFinish(Object output) throws JSONException {
                        JSONObject vendor_data = new JSONObject(output.toString()).getJSONObject("vendor_data");
                        // The category area becomes visible only on success. An empty
                        // category_list shows error_txt instead of building any rows.
                        if (vendor_data.getString("success").equals("true")) {
                            parent.setVisibility(View.VISIBLE);
                            JSONArray category_list = vendor_data.getJSONArray("category_list");
                            if (category_list.length()>0){
                               createcategories(category_list,assign_cats);
                            }
                            else {
                                error_txt.setVisibility(View.VISIBLE);
                            }

                        }
                        else {
                            parent.setVisibility(View.GONE);
                            Log.e("REpo", "vendor_data false== "+vendor_data.toString());
                        }
                    }
                }, MVP_AssignedCategories.this, "POST", datatopost.toString());
                rest_call.execute(getAssignedCategoriesurl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
        /**
         * Builds top-level rows from the maincategory2 layout. The children's JSON array is kept
         * as text in a hidden TextView, and the rows beneath are rebuilt through createsubcat each
         * time the icon opens them.
         */
        private void createCategory(JSONArray category_list, LinearLayout linearLayout_child_cats){
            try {
                Log.d("REpo", "category_list== "+category_list);
                for (int j = 0; j < category_list.length(); j++) {
                    // Rows are inflated without a parent and attached at the end of each loop
                    // pass. A JSONException or NumberFormatException jumps to the outer catch and
                    // stops adding the remaining rows.
                    View broselistitem = View.inflate(com.taltano.magenative.b2bseller.mvp_PO_AddOn.Assigned_Categories.MVP_AssignedCategories.this, R.layout.ced_multivendor_maincategory2, null);
                    TextView sub_categories = broselistitem.findViewById(R.id.subcategories);
                    CheckBox main_cat = broselistitem.findViewById(R.id.main_cat);
                    ImageView cat_icon = broselistitem.findViewById(R.id.cat_icon);
                    JSONObject current_object = category_list.getJSONObject(j);
                    Log.d("REpo", "current_object== "+current_object);
                    // main_category holds "id#name". For example, "12#Shoes" gives id 12 and the
                    // label Shoes, and a name that itself contains '#' is cut at the second '#'.
                    String[] main_cats = (current_object.getString("main_category")).split("#");
                    String main_cat_name = main_cats[1];
                    String main_cat_id = main_cats[0];
                    if (current_object.has("sub_categories")) {
                        sub_categories.setText((current_object.getJSONArray("sub_categories")).toString());
                    }
                    else {
                        cat_icon.setVisibility(View.GONE);
                    }
                    main_cat.setText(main_cat_name);
                    // The category id becomes the checkbox's view id, and the listener reads it
                    // back from there to know which id to add or remove.
                    main_cat.setId(Integer.parseInt(main_cat_id));

                    // Any saved_value other than "0" counts as assigned. The box is checked before
                    // its listener is attached, so the id is added to the set by hand here.
                    if(!current_object.getString("saved_value").equals("0")){
                        main_cat.setChecked(true);
                        selected_category_ids.add(String.valueOf(main_cat.getId()));
                    }
                    Log.d("REpo","selected_category_ids"+selected_category_ids.toString());
                    // Ticking adds the id and unticking removes it. Because the set holds one copy
                    // per id, two rows with the same id share a single entry.
                    main_cat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked){
                                selected_category_ids.add(String.valueOf(main_cat.getId()));
                            }
                            else {
                                selected_category_ids.remove(String.valueOf(main_cat.getId()));
                            }
                        }
                    });
                    final boolean[] isexpand = {false};
                    cat_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView category_data = null;

                            // The handler reaches its data through the layout's nesting: icon,
                            // then two LinearLayouts, then a RelativeLayout. Child 0 of that
                            // RelativeLayout is the hidden JSON TextView, and child 1 of the outer
                            // LinearLayout is the container for child rows, so changing the
                            // layout's structure breaks this code.
                            LinearLayout linearLayout_open = (LinearLayout) cat_icon.getParent();
                            LinearLayout linearLayout_close = (LinearLayout) linearLayout_open.getParent();
                            RelativeLayout relativeLayout_maincat = (RelativeLayout) linearLayout_close.getParent();
                            category_data = (TextView) relativeLayout_maincat.getChildAt(0);
                            LinearLayout subcategories = (LinearLayout) linearLayout_close.getChildAt(1);
                            // Closing removes the child rows entirely, so opening again
                            // re-inflates them from the stored JSON through createsubcat.
                            if (isexpand[0] == true) {
                                subcategories.removeAllViews();
                                isexpand[0] = false;
                                cat_icon.setImageResource(R.drawable.expand);
                            } else {
                                try {
                                    // An empty hidden text means there are no children, so the
                                    // toggle state and the icon stay unchanged.
                                    if (!category_data.getText().toString().isEmpty()) {
                                        JSONArray sub_categories = new JSONArray(category_data.getText().toString());
                                        createsubcat(sub_categories,subcategories);
                                        isexpand[0] = true;
                                        cat_icon.setImageResource(R.drawable.collapse);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    linearLayout_child_cats.addView(broselistitem);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    /**
     * Builds one level of rows from the maincategory layout into the given container. Each row's
     * icon rebuilds its own children by calling this method again, so the tree is created one
     * level per click.
     */
    private void createsubcat(JSONArray sub_categories,LinearLayout with_animationview) {
        try {
            Log.d("REpo", "createsubcat array== "+sub_categories);
            for (int j = 0; j < sub_categories.length(); j++) {
                View broselistitem = View.inflate(com.taltano.magenative.b2bseller.mvp_PO_AddOn.Assigned_Categories.MVP_AssignedCategories.this, R.layout.ced_multivendor_maincategory, null);
                TextView sub_categories_cats = broselistitem.findViewById(R.id.subcategories);
                CheckBox main_cat = broselistitem.findViewById(R.id.main_cat);
                ImageView cat_icon = broselistitem.findViewById(R.id.cat_icon);
                JSONObject current_object = sub_categories.getJSONObject(j);
                Log.d("REpo", "createsubcat current_object== "+current_object);
                String[] main_cats = (current_object.getString("main_category")).split("#");
                String main_cat_name = main_cats[1];
                String main_cat_id = main_cats[0];

                // The icon is hidden when the entry has no sub_categories key. Otherwise it is
                // left as set by the branch below.
                if (current_object.has("sub_categories")) {

                    if (current_object.get("sub_categories") instanceof JSONObject) {
                        sub_categories_cats.setText((current_object.getJSONArray("sub_categories")).toString());
                        cat_icon.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    cat_icon.setVisibility(View.GONE);
                }
                main_cat.setText(main_cat_name);
                main_cat.setId(Integer.parseInt(main_cat_id));

                if(!current_object.getString("saved_value").equals("0")){
                    main_cat.setChecked(true);
                    selected_category_ids.add(String.valueOf(main_cat.getId()));
                }
                main_cat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            selected_category_ids.add(String.valueOf(main_cat.getId()));
                        }
                        else {
                            selected_category_ids.remove(String.valueOf(main_cat.getId()));
                        }
                    }
                });
                // Each row keeps its own open or closed flag. A one-element array is used so the
                // anonymous listener can change it.
                final boolean[] isexpand = {false};
                cat_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView category_data = null;
                        LinearLayout linearLayout_open = (LinearLayout) cat_icon.getParent();
                        LinearLayout linearLayout_close = (LinearLayout) linearLayout_open.getParent();
                        RelativeLayout relativeLayout = (RelativeLayout) linearLayout_close.getParent();
                        category_data = (TextView) relativeLayout.getChildAt(0);

                        LinearLayout sub_category = (LinearLayout) linearLayout_close.getChildAt(1);

                        // This uses the same parent-walking and remove-and-rebuild toggle as the
                        // top-level rows in createCategory.
                        if (isexpand[0] == true) {
                            sub_category.removeAllViews();
                            isexpand[0] = false;
                            cat_icon.setImageResource(R.drawable.expand);
                        } else {
                            try {
                                if (!category_data.getText().toString().isEmpty()) {
                                    JSONArray array = new JSONArray(category_data.getText().toString());
                                    createsubcat(array,sub_category);
                                    isexpand[0] = true;
                                    cat_icon.setImageResource(R.drawable.collapse);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                with_animationview.addView(broselistitem);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Main path for building the tree. It creates one row per top-level entry, records every saved
     * id at any depth, and stores each entry's full JSON in its hidden TextView so a click can
     * create the first level of children from it.
     */
    private void createcategories(JSONArray category_list, LinearLayout assign_cats) {
        try {
            Log.i("frozen", "category_list= " + category_list);
            for (int j = 0; j < category_list.length(); j++) {
                View broselistitem = View.inflate(com.taltano.magenative.b2bseller.mvp_PO_AddOn.Assigned_Categories.MVP_AssignedCategories.this, R.layout.ced_multivendor_maincategory2, null);
                RelativeLayout maincat_section = broselistitem.findViewById(R.id.main_category);
                TextView sub_categories = broselistitem.findViewById(R.id.subcategories);
                CheckBox main_cat = broselistitem.findViewById(R.id.main_cat);
                ImageView cat_icon = broselistitem.findViewById(R.id.cat_icon);
                // subcategory_section holds the child rows. Once built they stay attached, and
                // later clicks only hide or show them, so checkbox states survive repeated
                // toggling.
                LinearLayout subcats_section = broselistitem.findViewById(R.id.subcategory_section);

                // The flag records whether this row's children are currently shown. A one-element
                // array lets the click listener change it.
                final boolean[] isclicked = {false};

                // The listener is attached before the hidden text is filled, but it reads the text
                // only when clicked, and by then the text is set.
                maincat_section.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When open, existing children are collapsed. If there are none, the
                        // stored JSON is parsed, children are created, and the section is still
                        // collapsed, so the row ends up closed either way.
                        if(isclicked[0]){
                            TextView tempText = (TextView) maincat_section.getChildAt(0);
                            if (subcats_section.getChildCount() > 0) {
                                collapse(subcats_section);
                                isclicked[0] = false;
                                cat_icon.setImageResource(R.drawable.expand);
                            }
                            else {
                                try {
                                    JSONObject current_object = new JSONObject(tempText.getText().toString());
                                            if (current_object.has("sub_categories")) {
                                                if (!current_object.get("sub_categories").equals("null")) {
                                                    JSONArray sub_categories = current_object.getJSONArray("sub_categories");
                                                    for (int k = 0; k < Objects.requireNonNull(sub_categories).length(); k++) {
                                                        JSONObject object = sub_categories.getJSONObject(k);
                                                        Log.i("MainCats:3", "" + sub_categories.getString(k));
                                                        Log.i("MainCats:4", "" + object);
                                                        createsubcats(subcats_section, object);
                                                    }
                                                }
                                            }
                                            collapse(subcats_section);
                                            isclicked[0] = false;
                                            cat_icon.setImageResource(R.drawable.expand);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        else {
                            try {
                                // When closed, children built earlier are shown again. Otherwise
                                // they are created once from the stored JSON and then expanded.
                                // Entries whose sub_categories value equals the string "null"
                                // create no children.
                                if (subcats_section.getChildCount() > 0) {
                                    expand(subcats_section);
                                    isclicked[0] = true;
                                    cat_icon.setImageResource(R.drawable.collapse);
                                }
                                else {
                                    JSONObject object = new JSONObject(sub_categories.getText().toString());
                                            if (object.has("sub_categories")) {
                                                if (!object.get("sub_categories").equals("null")) {
                                                    JSONArray sub_categories = object.getJSONArray("sub_categories");
                                                    for (int k = 0; k < Objects.requireNonNull(sub_categories).length(); k++) {
                                                        JSONObject subobject = sub_categories.getJSONObject(k);
                                                        Log.i("MainCats:3", "" + sub_categories.getString(k));
                                                        Log.i("MainCats:4", "" + subobject);
                                                        createsubcats(subcats_section, subobject);
                                                    }
                                                }
                                            }
                                            expand(subcats_section);
                                            isclicked[0] = true;
                                            cat_icon.setImageResource(R.drawable.collapse);

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                });
                // The icon is shown when sub_categories is present and not "null", and hidden when
                // the key is missing. A "null" value leaves the icon as the layout defines it.
                JSONObject current_object = category_list.getJSONObject(j);
                Log.i("frozen", "category_list obj= " + category_list.getString(j));
                if (current_object.has("sub_categories")) {
                    if (!current_object.get("sub_categories").equals("null")) {
                        cat_icon.setVisibility(View.VISIBLE);
                    }
                } else {
                    cat_icon.setVisibility(View.GONE);
                }
                // The id and name split is the same as elsewhere: "12#Shoes" gives id 12 and label
                // Shoes. A non-numeric id throws, which stops the loop and leaves later categories
                // unbuilt.
                String[] main_cats = (current_object.getString("main_category")).split("#");
                String main_cat_name = main_cats[1];
                String main_cat_id = main_cats[0];

                main_cat.setText(main_cat_name);
                // The view id is the category id, so the listener below reads the id to add or
                // remove from the checkbox itself.
                main_cat.setId(Integer.parseInt(main_cat_id));

                // The box is checked before the listener exists, so the id is added to the set
                // directly rather than through the listener.
                if(!current_object.getString("saved_value").equals("0")){
                    main_cat.setChecked(true);
                    selected_category_ids.add(String.valueOf(main_cat.getId()));
                }
                // Child rows are created lazily, so without this walk any saved child the vendor
                // never opens would be missing from the next save.
                addsavedsubcats(current_object);

                main_cat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            selected_category_ids.add(String.valueOf(main_cat.getId()));
                        }
                        else {
                            selected_category_ids.remove(String.valueOf(main_cat.getId()));

                        }
                    }
                });
                // The whole entry, including its nested sub_categories, is stored as text. The
                // click handler parses it back, so no separate model object is kept.
                sub_categories.setText(current_object.toString());
                assign_cats.addView(broselistitem);
                Log.e("frozen", "assign_cats child count= " + assign_cats.getChildCount());

            }
        }
        catch (Exception e) {
                e.printStackTrace();
            }
        }

    /**
     * Adds the saved ids of every category under object, at any depth, so that a save keeps those
     * whose branch was never opened.
     */
    private void addsavedsubcats(JSONObject object) throws JSONException {
        // optJSONArray returns null when the key is missing or is not an array, and the loop guard
        // then skips this level.
        JSONArray sub_categories = object.optJSONArray("sub_categories");
        for (int k = 0; sub_categories != null && k < sub_categories.length(); k++) {
            JSONObject subobject = sub_categories.getJSONObject(k);
            if (!subobject.getString("saved_value").equals("0")) {
                // The id is parsed and printed back, so "012#X" becomes "12". This matches
                // String.valueOf(getId()), which the checkbox listeners use to add or remove the
                // same id.
                selected_category_ids.add(String.valueOf(Integer.parseInt(subobject.getString("main_category").split("#")[0])));
            }
            // The walk goes into every child, whether or not that child is saved, so saved
            // grandchildren under unsaved parents are still found.
            addsavedsubcats(subobject);
        }
    }

    /**
     * Adds a single child row to the given container and wires its click handler to add that row's
     * own children into its nested section on demand. This repeats for any depth.
     */
    private void createsubcats(LinearLayout layout, JSONObject object) {

        try {
            Log.i("MainCats:6", "" + object);
            View maincat = View.inflate(com.taltano.magenative.b2bseller.mvp_PO_AddOn.Assigned_Categories.MVP_AssignedCategories.this, R.layout.ced_multivendor_maincategory, null);
            ImageView cat_icon = maincat.findViewById(R.id.cat_icon);
            TextView sub_categories = maincat.findViewById(R.id.subcategories);

            // The icon appears whenever the key exists, even when its value is "null". In that
            // case the click handler finds nothing to build.
            if (object.has("sub_categories")) {
                cat_icon.setVisibility(View.VISIBLE);
            } else {
                cat_icon.setVisibility(View.GONE);
            }

            // The row keeps its own JSON in the hidden TextView, and its click handler parses that
            // text back out of child 0 of sub_cat.
            sub_categories.setText(object.toString());
            RelativeLayout maincat_section = maincat.findViewById(R.id.sub_cat);
            CheckBox main_cat = maincat.findViewById(R.id.main_cat);
            LinearLayout subcats_section = maincat.findViewById(R.id.subcategory_section);

            // The id and name come from "id#name" as in the top-level rows. A parse failure is
            // caught below, and that single row is not added.
            String[] main_cats = (object.getString("main_category")).split("#");
            String main_cat_name = main_cats[1];
            String main_cat_id = main_cats[0];

            main_cat.setText(main_cat_name);
            main_cat.setId(Integer.parseInt(main_cat_id));

            // A saved id here was normally added already by addsavedsubcats, so adding it again
            // leaves the set unchanged. Checking the box makes the saved state visible.
            if(!object.getString("saved_value").equals("0")){
                main_cat.setChecked(true);
                selected_category_ids.add(String.valueOf(main_cat.getId()));
            }
            // Unticking removes the id from the shared set, and the next save then leaves this
            // category out.
            main_cat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        selected_category_ids.add(String.valueOf(main_cat.getId()));
                    }
                    else {
                        selected_category_ids.remove(String.valueOf(main_cat.getId()));

                    }
                }
            });

            // Each child row has its own open flag, captured by its click listener through a
            // one-element array.
            final boolean[] isclicked = {false};
            maincat_section.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Parsing happens on every click, before the branch. Bad JSON is caught at
                        // the end of the handler, and the row's state does not change.
                        TextView tempText = (TextView) maincat_section.getChildAt(0);
                        JSONObject current_object=new JSONObject(tempText.getText().toString());
                        // When open, existing children are collapsed. With no children, they are
                        // created and collapsed only when sub_categories holds a value other than
                        // "null", so the flag and icon change only in that case.
                        if (isclicked[0]) {
                                if (subcats_section.getChildCount() > 0) {
                                    collapse(subcats_section);
                                    isclicked[0] = false;
                                    cat_icon.setImageResource(R.drawable.expand);
                                }
                                else {
                                    if (current_object.has("sub_categories")) {
                                        if (!current_object.get("sub_categories").equals("null")) {
                                            JSONArray sub_categories = current_object.getJSONArray("sub_categories");
                                            for (int k = 0; k < Objects.requireNonNull(sub_categories).length(); k++) {
                                                JSONObject object = sub_categories.getJSONObject(k);
                                                createsubcats(subcats_section, object);
                                            }
                                            collapse(subcats_section);
                                            isclicked[0] = false;
                                            cat_icon.setImageResource(R.drawable.expand);
                                        }
                                    }
                                }
                        }
                        else {
                            // When closed, children built earlier are shown again. Otherwise one
                            // level of rows is created from the parsed JSON and expanded, and with
                            // nothing to build the row stays closed.
                            if (subcats_section.getChildCount() > 0) {
                                expand(subcats_section);
                                isclicked[0] = true;
                                cat_icon.setImageResource(R.drawable.collapse);
                            } else {
                                if (current_object.has("sub_categories")) {
                                    if (!current_object.get("sub_categories").equals("null")) {
                                        JSONArray sub_categories = current_object.getJSONArray("sub_categories");
                                        for (int k = 0; k < Objects.requireNonNull(sub_categories).length(); k++) {
                                            JSONObject object = sub_categories.getJSONObject(k);
                                            createsubcats(subcats_section, object);
                                        }
                                        expand(subcats_section);
                                        isclicked[0] = true;
                                        cat_icon.setImageResource(R.drawable.collapse);
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The row is attached last, so a parse failure in any earlier step leaves the
            // container without it.
            layout.addView(maincat);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
