/*
 * Hosts a four-tab bottom bar that swaps HomeFragment, AddTaskFragment, ServiceDeskFragment and
 * ProfileFragment into one frame. It also loads filter categories from the server for the home and
 * service-desk tabs. onCreate builds the tabs, shows the home fragment, applies the font and
 * starts the first filter request. After that, the tab listener drives every fragment swap, icon
 * change and filter reload. Parsed categories land in the static arrayListCategory, and the
 * current endpoint name sits in the static filterurl, so both are reachable from outside the
 * activity; back presses ask for confirmation before finishing.
 */
package com.garletro.intracard.user_interface.dashboard;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garletro.intracard.R;
import com.garletro.intracard.apicalls.APICalls;
import com.garletro.intracard.app_interface.Api_Responce_Handler;
import com.garletro.intracard.apputility.AppUtility;
import com.garletro.intracard.sessionhandle.SessionManager;
import com.garletro.intracard.user_interface.add_task.AddTaskFragment;
import com.garletro.intracard.user_interface.filter.model.FilterCategoryModel;
import com.garletro.intracard.user_interface.filter.model.FilterSubcategoryModel;
import com.garletro.intracard.user_interface.home.HomeFragment;
import com.garletro.intracard.user_interface.profile.ProfileFragment;
import com.garletro.intracard.user_interface.service_desk.ServiceDeskFragment;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity {

    /**
     * Holds four tabs whose positions 0 to 3 are Home, Add Task, Service Desk and Profile; the
     * listener switches on these positions.
     */
    TabLayout tabLayout;
    /**
     * Set to the running instance in onCreate, giving static access to the most recently created
     * dashboard.
     */
    public static DashboardActivity dashboardActivity;
    /**
     * Endpoint name passed to callFilterAPI: "filter" for the home tab and "service_desk_filter"
     * for the service desk tab; the other two tabs leave it at its last value.
     */
    public static String filterurl = "filter";
    /**
     * Replaced with a new empty list at the start of each filter request and filled only when the
     * response arrives, so it is empty between request and answer.
     */
    public static ArrayList<FilterCategoryModel> arrayListCategory;

    /**
     * Scratch fields reused while parsing; each is reassigned per category or record, so no two
     * categories share one subcategory list.
     */
    ArrayList<FilterSubcategoryModel> arrayListSubCategory;
    FilterCategoryModel categoryModel;
    FilterSubcategoryModel subCategoryModel;
    public static String refreshactivity = "";
    Typeface typeFace;

    /**
     * One icon set per selected tab, each indexed by tab position with four entries; the listener
     * copies a whole set onto the tabs so only the chosen tab shows its selected drawable.
     */
    private int[] tabIconsFirstSelected = {
            R.drawable.ic_home_selected,
            R.drawable.ic_settings_normal,
            R.drawable.ic_globe_normal,
            R.drawable.ic_profile
    };

    private int[] tabIconsSecondSelected = {
            R.drawable.ic_home_normal,
            R.drawable.ic_settings_selected,
            R.drawable.ic_globe_normal,
            R.drawable.ic_profile
    };
    private int[] tabIconsThirdSelected = {
            R.drawable.ic_home,
            R.drawable.ic_settings_normal,
            R.drawable.ic_globe_selected,
            R.drawable.ic_profile
    };
    private int[] tabIconsFourthSelected = {
            R.drawable.ic_home,
            R.drawable.ic_settings_normal,
            R.drawable.ic_globe_normal,
            R.drawable.ic_profile_selected
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        dashboardActivity=this;
        // Loaded before the tabs are built because changeTabsFont reads it.
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Semibold.ttf");
        getId();
        // The home fragment is placed directly because the tab listener is attached only after all
        // four tabs exist, so adding the first tab does not trigger it.
        setUpTab();
        setupTabIcons();
        // Must follow setupTabIcons, since it styles the tab views that adding the tabs created.
        changeTabsFont();
        // Loads the home filter list at start for the same reason the home fragment is placed in
        // setUpTab.
        callFilterAPI(filterurl);


    }
    void getId()
    {
        tabLayout = findViewById(R.id.tabLayout);
    }
    void setUpTab()
    {

        Fragment fragmentHome = new HomeFragment();

        addFragment(fragmentHome);


    }
    /**
     * Replaces whatever fragment occupies frameLayout with the given one, and ignores null; commit
     * schedules the change rather than running it at once.
     */
    void addFragment(Fragment from)
    {
        if (from != null)
        {


            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frameLayout, from);

            fragmentTransaction.commit();

        }
    }

    void setupTabIcons()
    {
        // The order of these additions fixes the positions the listener tests, and the starting
        // icons match tabIconsFirstSelected so Home looks selected.
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("Home");
        tab.setIcon(R.drawable.ic_home_selected);
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setText("Add Task");
        tab.setIcon(R.drawable.ic_settings_normal);
        tabLayout.addTab(tab);


        tab = tabLayout.newTab();
        tab.setText("Service Desk");
        tab.setIcon(R.drawable.ic_globe_normal);
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setText("Profile");
        tab.setIcon(R.drawable.ic_profile);
        tabLayout.addTab(tab);
        // Attached last so the four addTab calls above do not fire it.
        changeSelectedTabIconColor();

    }


    void changeSelectedTabIconColor()
    {
        if(tabLayout!=null)
        {
            // Each selection builds a fresh fragment instead of reusing an earlier one, then
            // resets all four icons from the set for that position.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {

                    // Home points the filter at "filter", reloads categories, then shows a new
                    // HomeFragment.
                    if(tab.getPosition()==0)
                    {
                        filterurl="filter";
                        callFilterAPI(filterurl);

                        Fragment fragmentHome = new HomeFragment();

                        addFragment(fragmentHome);



                        tabLayout.getTabAt(0).setIcon(tabIconsFirstSelected[0]);
                        tabLayout.getTabAt(1).setIcon(tabIconsFirstSelected[1]);
                        tabLayout.getTabAt(2).setIcon(tabIconsFirstSelected[2]);
                        tabLayout.getTabAt(3).setIcon(tabIconsFirstSelected[3]);

                    }


                    // Add Task sends no filter request, so filterurl and arrayListCategory keep
                    // what the previous tab loaded.
                    if(tab.getPosition()==1)
                    {

                        Fragment addTaskFragment = new AddTaskFragment();
                        addFragment(addTaskFragment);


                        tabLayout.getTabAt(0).setIcon(tabIconsSecondSelected[0]);
                        tabLayout.getTabAt(1).setIcon(tabIconsSecondSelected[1]);
                        tabLayout.getTabAt(2).setIcon(tabIconsSecondSelected[2]);
                        tabLayout.getTabAt(3).setIcon(tabIconsSecondSelected[3]);

                    }
                    // Service Desk follows the home flow but against "service_desk_filter".
                    if(tab.getPosition()==2)
                    {
                        filterurl="service_desk_filter";
                        callFilterAPI(filterurl);

                        Fragment fragmentServiceDesk = new ServiceDeskFragment();
                        addFragment(fragmentServiceDesk);

                        tabLayout.getTabAt(0).setIcon(tabIconsThirdSelected[0]);
                        tabLayout.getTabAt(1).setIcon(tabIconsThirdSelected[1]);
                        tabLayout.getTabAt(2).setIcon(tabIconsThirdSelected[2]);
                        tabLayout.getTabAt(3).setIcon(tabIconsThirdSelected[3]);

                    }
                    if(tab.getPosition()==3)
                    {

                        Fragment fragmentProfile = new ProfileFragment();
                        addFragment(fragmentProfile);



                        tabLayout.getTabAt(0).setIcon(tabIconsFourthSelected[0]);
                        tabLayout.getTabAt(1).setIcon(tabIconsFourthSelected[1]);
                        tabLayout.getTabAt(2).setIcon(tabIconsFourthSelected[2]);
                        tabLayout.getTabAt(3).setIcon(tabIconsFourthSelected[3]);

                    }


                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                // Tapping the current tab again does nothing, so it neither rebuilds the fragment
                // nor refetches filters.
                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

    }

    @Override
    public void onBackPressed() {


        // Replaces back handling entirely: super is not called and the dialog cannot be dismissed
        // outside its buttons, so only YES ends the activity through finish.
        new iOSDialogBuilder(this)
                .setTitle("Really Exit?")
                .setSubtitle("Are you sure you want to exit?")
                .setBoldPositiveLabel(false)
                .setCancelable(false)
                .setPositiveListener("YES", new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeListener("NO", new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build().show();


    }


    private void changeTabsFont() {

        // The TabLayout's first child holds one view per tab, and every TextView directly inside a
        // tab view gets the font; with four tabs the outer loop runs four times.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(typeFace);
                }
            }
        }
    }

    public void callFilterAPI(String url) {

        // Token stored under "key_token" by the session store and sent with the request.
        String tokenValue = SessionManager.getInstance().getSaveString("key_token", this);

        // A new list is assigned, so callers that hold the old reference keep the previous
        // results. This request fills only its own list, so an earlier answer that lands later
        // can't mix into it.
        ArrayList<FilterCategoryModel> categories = arrayListCategory = new ArrayList<FilterCategoryModel>();
        arrayListCategory.clear();

        // The request is asynchronous, so both callbacks run after callFilterAPI has returned.
        APICalls.getInstance().GetRequest(url, tokenValue, this, new Api_Responce_Handler() {
            @Override
            public void success(JSONObject jsonObject) {

                System.out.println("filter response-->" + jsonObject);
                try {
                    // Example: results
                    // [{"title":"Status","name":"status","records":[{"value":"Open","pass_value":"1"}]}]
                    // becomes one category named status and titled Status, holding one unchecked
                    // subcategory titled Open with pass value 1 and category title status.
                    JSONArray results = jsonObject.optJSONArray("results");

                    for (int i = 0; i < results.length(); i++) {
                        arrayListSubCategory = new ArrayList<FilterSubcategoryModel>();
                        categoryModel = new FilterCategoryModel();

                        JSONObject resultsObject = results.getJSONObject(i);

                        String cat_title = resultsObject.optString("title");
                        String cat_name = resultsObject.optString("name");

                        categoryModel.setCategoryName(cat_name);
                        categoryModel.setCategoryTitle(cat_title);

                        // getJSONArray throws when "records" is absent, and a missing "results"
                        // makes the loop's length call fail; either way the catch ends parsing and
                        // categories added before stay in the list.
                        JSONArray records = resultsObject.getJSONArray("records");

                        for (int j = 0; j < records.length(); j++) {

                            subCategoryModel = new FilterSubcategoryModel();

                            JSONObject recordsObject = records.getJSONObject(j);

                            String value = recordsObject.optString("value");
                            String pass_value = recordsObject.optString("pass_value");

                            subCategoryModel.setSubCateTitle(value);
                            subCategoryModel.setSubCatPassvalue(pass_value);
                            subCategoryModel.setChecked(false);
                            // Each subcategory records its parent's name, not its title, as its
                            // category title.
                            subCategoryModel.setCatTitle(cat_name);

                            arrayListSubCategory.add(subCategoryModel);
                        }

                        categoryModel.setSubCategoryModelArrayList(arrayListSubCategory);
                        categories.add(categoryModel);
                    }


                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

            }



            @Override
            public void failure(String errorBody) {
                // On failure the list stays empty and only the shared progress dialog is stopped.
                AppUtility.getInstance().stopDialog();
            }
        });


    }
}
