/*
 * Lets the user pick filter values by category and sends the choice either to the home list or to
 * the service desk, depending on whether DashboardActivity.filterurl equals "filter". Categories
 * come from a list already held by DashboardActivity or from a GET request to filterurl, and a
 * category's values reach bindSucategoryData, whose checkboxes add or remove FilterModel entries
 * in filterArrayList through setValue. Apply groups those entries by category key into a JSON
 * object and hands it on. Cancel, back and clear instead ask the dashboard to reload its filters
 * before the screen closes.
 */
package com.garletro.intracard.user_interface.filter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletro.intracard.R;
import com.garletro.intracard.apicalls.APICalls;
import com.garletro.intracard.app_interface.Api_Responce_Handler;
import com.garletro.intracard.apputility.AppUtility;
import com.garletro.intracard.sessionhandle.SessionManager;
import com.garletro.intracard.user_interface.dashboard.DashboardActivity;
import com.garletro.intracard.user_interface.filter.adapter.FilterCategoryAdapter;
import com.garletro.intracard.user_interface.filter.adapter.FilterSubCategoryAdapter;
import com.garletro.intracard.user_interface.filter.model.FilterCategoryModel;
import com.garletro.intracard.user_interface.filter.model.FilterModel;
import com.garletro.intracard.user_interface.filter.model.FilterSubcategoryModel;
import com.garletro.intracard.user_interface.home.HomeFragment;
import com.garletro.intracard.user_interface.service_desk.ServiceDeskFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterTaskStatusActivity extends AppCompatActivity {

    public static FilterTaskStatusActivity filterTaskStatusActivity;

    ImageView img_cancel_filter;
    RelativeLayout clear_filter;
    RelativeLayout filter_apply;
    RecyclerView rcv_filter_category,rcv_filter_sub_category;

    FilterCategoryAdapter categoryAdapter;
    ArrayList<FilterCategoryModel> arrayListCategory;
    FilterCategoryModel categoryModel;

    FilterSubCategoryAdapter subCategoryAdapter;
    ArrayList<FilterSubcategoryModel> arrayListSubCategory;
    FilterSubcategoryModel subCategoryModel;

    /**
     * Holds one entry per checked value, in the order values were checked; it belongs to this
     * activity instance, so a newly opened screen starts with no entries.
     */
    ArrayList<FilterModel> filterArrayList= new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_task_status_filter);

        // This static reference lets the adapters call back into this screen, such as
        // bindSucategoryData. It is cleared in onDestroy.
        this.filterTaskStatusActivity = this;

        DashboardActivity.refreshactivity = "filterscreen";

        getId();
        buttonClickEvent();

        // When DashboardActivity already holds a non-empty category list, it is shown directly and
        // no request is made; otherwise the categories are fetched.
        if (DashboardActivity.arrayListCategory!=null && DashboardActivity.arrayListCategory.size()>0){
            callFilterAPINew();
        }else{
            callFilterAPI();
        }

    }

    void getId(){
        this.img_cancel_filter = findViewById(R.id.img_cancel_filter);
        this.clear_filter = findViewById(R.id.clear_filter);
        this.filter_apply = findViewById(R.id.filter_apply);

        this.rcv_filter_category = findViewById(R.id.rcv_filter_category);
        this.rcv_filter_sub_category = findViewById(R.id.rcv_filter_sub_category);

        this.rcv_filter_category.setLayoutManager(new LinearLayoutManager(this));
        this.rcv_filter_sub_category.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points to this instance, so a newer screen that already
        // replaced the reference keeps it.
        if (filterTaskStatusActivity == this) {
            filterTaskStatusActivity = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The dashboard reload runs only while that activity exists; the screen closes either way.
        super.onBackPressed();
        if (DashboardActivity.dashboardActivity!=null)
        DashboardActivity.dashboardActivity.callFilterAPI(DashboardActivity.filterurl);
    }

    void buttonClickEvent(){

        this.img_cancel_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DashboardActivity.dashboardActivity!=null)
                DashboardActivity.dashboardActivity.callFilterAPI(DashboardActivity.filterurl);
                finish();
            }
        });

        this.clear_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DashboardActivity.dashboardActivity!=null)
                DashboardActivity.dashboardActivity.callFilterAPI(DashboardActivity.filterurl);
                // Clear shows the target list without filters: the home list reloads in full, and
                // the service desk is called with an empty filter object.
                if (DashboardActivity.filterurl.equals("filter")){
                    HomeFragment.homeFragment.callHomeApi();
                    HomeFragment.allowRefresh = false;
                    finish();
                }else {
                    JSONObject jsonObject = new JSONObject();
                    ServiceDeskFragment.serviceDeskFragment.callServiceDeskApi(jsonObject);
                    finish();
                }
            }
        });

        this.filter_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 createJsondataForFilter();
            }
        });

    }


    void callFilterAPINew() {
        // Uses the shared DashboardActivity list, so no progress dialog or request happens on this
        // path.
        this.categoryAdapter = new FilterCategoryAdapter(DashboardActivity.arrayListCategory,FilterTaskStatusActivity.this);
        this.rcv_filter_category.setAdapter(categoryAdapter);
    }


    void callFilterAPI() {
        this.arrayListCategory = new ArrayList<>();
        this.arrayListCategory.clear();

        String tokenValue = SessionManager.getInstance().getSaveString("key_token",FilterTaskStatusActivity.this);
        AppUtility.getInstance().startProgressDialog(FilterTaskStatusActivity.this);
        // The progress dialog is stopped on both success and failure.
        APICalls.getInstance().GetRequest(DashboardActivity.filterurl, tokenValue, FilterTaskStatusActivity.this, new Api_Responce_Handler() {
            @Override
            public void success(JSONObject jsonObject) {
                AppUtility.getInstance().stopDialog();
                System.out.println("filter response-->"+jsonObject);

                try {

                    // If "results" is absent, optJSONArray returns null and the loop throws; the
                    // catch below swallows it and no adapter is set. A result without "records"
                    // throws the same way, since getJSONArray is strict.
                    JSONArray results = jsonObject.optJSONArray("results");
                    for (int i = 0; i < results.length(); i++) {
                        arrayListSubCategory = new ArrayList<>();
                        // Each category gets its own sub-category list, so values of one category
                        // never land in another.
                        categoryModel = new FilterCategoryModel();

                        JSONObject resultsObject = results.getJSONObject(i);

                        String cat_title    = resultsObject.optString("title");
                        String  cat_name    = resultsObject.optString("name");

                        categoryModel.setCategoryName(cat_name);
                        categoryModel.setCategoryTitle(cat_title);

                        JSONArray records = resultsObject.getJSONArray("records");
                        for (int j = 0; j < records.length(); j++){

                            subCategoryModel = new FilterSubcategoryModel();

                            JSONObject recordsObject = records.getJSONObject(j);
                            String value = recordsObject.optString("value");
                            String pass_value = recordsObject.optString("pass_value");
                            subCategoryModel.setSubCateTitle(value);
                            subCategoryModel.setSubCatPassvalue(pass_value);
                            // Freshly fetched values all start unchecked.
                            subCategoryModel.setChecked(false);
                            // Each value is tagged with the category's name, not its title.
                            subCategoryModel.setCatTitle(cat_name);

                            arrayListSubCategory.add(subCategoryModel);
                        }

                        categoryModel.setSubCategoryModelArrayList(arrayListSubCategory);

                        arrayListCategory.add(categoryModel);
                        }

                    categoryAdapter = new FilterCategoryAdapter(arrayListCategory,FilterTaskStatusActivity.this);
                    rcv_filter_category.setAdapter(categoryAdapter);

                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
            @Override
            public void failure(String errorBody) {
                AppUtility.getInstance().stopDialog();
            }
        });
    }


    public void bindSucategoryData(ArrayList<FilterSubcategoryModel> dataList){
        // With an empty list the previous sub-category adapter stays on screen and only a log line
        // is printed.
        if (dataList.size()>0){
            subCategoryAdapter = new FilterSubCategoryAdapter(DashboardActivity.filterurl , dataList, FilterTaskStatusActivity.this, new FilterSubCategoryAdapter.OnCheckChangeListener() {
                @Override
                public void checkChanged(boolean isCheck, int itemPos,String catname,String subcatevalue,String pass_value) {
                    if (isCheck){
                        // The model's checked flag is updated so the box keeps its state when the
                        // row is rebound, and filterArrayList is updated to match; both branches
                        // make the same pair of calls with opposite flags.
                        dataList.get(itemPos).setChecked(true);
                        setValue(catname,subcatevalue,pass_value,isCheck);
                    }else {
                        dataList.get(itemPos).setChecked(false);
                        setValue(catname,subcatevalue,pass_value,isCheck);
                    }
                }
            });
            rcv_filter_sub_category.setAdapter(subCategoryAdapter);
        }else{
            System.out.println("No record available");
        }
    }


    /**
     * Checking appends an entry, so checking the same value twice stores it twice. Unchecking
     * removes every entry of that category with that value, ignoring case.
     */
    void setValue(String key, String value,String pass_value, boolean isChecked){
        if (isChecked){
            FilterModel filterModel = new FilterModel(key,value,pass_value);
            filterArrayList.add(filterModel);
        }else {
            for(int i = 0; i < filterArrayList.size(); i++){
                if (filterArrayList.get(i).getKey().equals(key) && filterArrayList.get(i).getValue().equalsIgnoreCase(value)){
                    // The next element slides into index i, so i steps back to check it too.
                    filterArrayList.remove(i);
                    i--;
                }
            }
        }
    }


    void createJsondataForFilter(){

        // HashMap order is not defined, so this key list fixes the order in which categories are
        // written out: the order in which they were first checked.
        List<String> keyList = GroupBy(filterArrayList);
        System.out.println("Key List size-->"+keyList.size());

        Map<String, List<FilterModel>> MultipleKeyData = new HashMap<String, List<FilterModel>>();
        MultipleKeyData = CollectionData(filterArrayList);
        try {
            JSONObject finalObject = new JSONObject();
            // Example: entries (status, Open, "1"), (status, Closed, "2"), (assignee, X, "7") give
            // {"status":[{"data":"1"},{"data":"2"}],"assignee":[{"data":"7"}]}. Only pass_value is
            // sent; the display value is just printed.
            for(int keyNumber = 0 ;keyNumber < keyList.size(); keyNumber ++) {
                String keyObject = keyList.get(keyNumber);
                List<FilterModel> keyDataList = new ArrayList<>();
                keyDataList = MultipleKeyData.get(keyObject);

                JSONArray jsonArray = new JSONArray();
                for(int j = 0 ;j < keyDataList.size(); j ++) {
                    System.out.println(keyDataList.get(j).getValue());
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("data",keyDataList.get(j).getPass_value());
                    jsonArray.put(jsonObject);
                    finalObject.put(keyObject, jsonArray);
                }

            }

            System.out.println("finalObject object data--->"+finalObject);

            // Home receives the whole object. The service desk receives only the first assignee's
            // data as {"assignee": value}, and every other category is left out.
            if (DashboardActivity.filterurl.equals("filter")){
                HomeFragment.homeFragment .callFilterApi(finalObject);
                HomeFragment.allowRefresh = false;
                finish();
            }else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    JSONArray jArr = finalObject.getJSONArray("assignee");
                    JSONObject firstAssignee = jArr.getJSONObject(0);

                    String assigne = firstAssignee.getString("data");

                    jsonObject.put("assignee",assigne);

                    ServiceDeskFragment.serviceDeskFragment.callServiceDeskApi(jsonObject);
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                    // Reached when no assignee was checked, including when nothing was checked at
                    // all, because getJSONArray throws; the service desk then gets an empty
                    // object, meaning no filter.
                    JSONObject jsonObject = new JSONObject();
                    ServiceDeskFragment.serviceDeskFragment.callServiceDeskApi(jsonObject);
                    finish();
                }
            }

        }catch (Exception ex){
            // An exception outside the service desk branch ends here, and the screen stays open
            // because finish is not reached.
            ex.printStackTrace();
        }

    }

    /**
     * Returns each distinct key once, in first-seen order; keys status, assignee, status give
     * [status, assignee].
     */
    private List<String> GroupBy(List<FilterModel> filterModelList) {

        List<String> KeyList = new ArrayList<>();

        for (FilterModel iteam : filterModelList) {
            String psKey = iteam.getKey();
            if (!KeyList.contains(psKey)) {
                KeyList.add(psKey);
            }
        }
        return KeyList;
    }

    /**
     * Groups entries by key, keeping insertion order within each group; entries status/Open,
     * assignee/X, status/Closed map status to [Open, Closed] and assignee to [X].
     */
    private Map<String, List<FilterModel>> CollectionData(List<FilterModel> filterModelList) {
        Map<String, List<FilterModel>> keyDataMap = new HashMap<String, List<FilterModel>>();

        for (FilterModel iteam : filterModelList) {
            String psKey = iteam.getKey();
            List<FilterModel> Temp = new ArrayList<>();
            if (keyDataMap.get(psKey) != null) {
                Temp = keyDataMap.get(psKey);
                Temp.add(iteam);
                keyDataMap.put(psKey, Temp);

            } else {
                Temp.add(iteam);
                keyDataMap.put(psKey, Temp);
            }
            keyDataMap.put(psKey, Temp);
        }
        return keyDataMap;
    }

}
