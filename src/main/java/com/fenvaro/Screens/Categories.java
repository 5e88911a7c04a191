/*
 * Lists jewellery categories fetched from a web service: onCreateView starts GetCategory when a
 * network is available, its background step parses the reply into modelCategories, and
 * onPostExecute either attaches AdapterCategory and the click handler or shows the alert panel
 * with a message. Tapping a category stores its id in LocalConstants.Clicked_ID and its name in
 * Headers.List_Header, then opens ProductList. Retry replaces the fragment with a new one, and the
 * fragment is MainActivity's back listener, where a second back press ends the process.
 */
package com.fenvaro.Screens;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvaro.API.JSONParser;
import com.fenvaro.API.Url;
import com.fenvaro.Adapter.AdapterCategory;
import com.fenvaro.Extra.Alerts;
import com.fenvaro.Extra.AppClass;
import com.fenvaro.Extra.Headers;
import com.fenvaro.Extra.LocalConstants;
import com.fenvaro.Extra.LocalDataClass;
import com.fenvaro.Extra.URL;
import com.fenvaro.Models.ImagesUrl;
import com.fenvaro.Models.ModelCategory;
import com.fenvaro.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Categories extends Fragment implements MainActivity.OnBackPressedListener {

    View rootView;
    GridView gv_category;
    AppClass appClass;
    AdapterCategory adapterCategory;
    Button btn_retry;
    LinearLayout ll_no_network1;
    TextView tv_alert;
    /**
     * The three arrays run in parallel: index i of categories, Name and Desc describe one
     * category, e.g. index 0 is ImagesUrl.Chains with name "Chains".
     */
    String[] categories = {ImagesUrl.Chains, ImagesUrl.Earings, ImagesUrl.Bangles, ImagesUrl.Necklace, ImagesUrl.Pendant, ImagesUrl.Ring}, Name = {"Chains", "Earings", "Bangles", "Necklace", "Pendant", "Ring"}, Desc = {"Regular, Beads, Long,Short All kinds. Explore yourself", "Regular, Beads, Long,Short All kinds. Explore yourself", "Regular, Beads, Long,Short All kinds. Explore yourself", "Regular, Beads, Long,Short All kinds. Explore yourself", "Regular, Beads, Long,Short All kinds. Explore yourself", "Regular, Beads, Long,Short All kinds. Explore yourself"};
    ArrayList<ModelCategory> modelCategories;
    /**
     * WebResponse stays null until GetCategory sets it; onPostExecute treats null like any value
     * other than "true" or "false".
     */
    String WebResponse,WebMessage="";
    /**
     * Counts back presses for this instance only; a new Categories starts again at 0.
     */
    int back=0;
    SharedPreferences.Editor editor,editor1;
    SharedPreferences sharedPreferences,sharedPreferences2;
    String StPageName="Categories";

    public Categories() {

    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_category, container, false);
        appClass = (AppClass) getActivity().getApplication();
        gv_category = rootView.findViewById(R.id.gv_category);
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setOnBackPressedListener(Categories.this);
        ll_no_network1 = rootView.findViewById(R.id.ll_no_network1);
        btn_retry = rootView.findViewById(R.id.btn_retry);
        tv_alert = rootView.findViewById(R.id.tv_alert);
        Resources res = getResources();

        modelCategories = new ArrayList<>();
        // The adapter wraps modelCategories, which GetCategory fills, and is attached to the grid
        // only after a successful load.
        adapterCategory = new AdapterCategory(getActivity(), R.layout.row_category, modelCategories, res);
        PageName();
        if (!appClass.isNetworkAvailable()) {
            ll_no_network1.setVisibility(View.VISIBLE);
            gv_category.setVisibility(View.GONE);
            tv_alert.setText(Alerts.InternetError);
        } else {
            // The grid is shown before the reply arrives; onPostExecute sets visibility again from
            // the result.
            new GetCategory().execute();
            ll_no_network1.setVisibility(View.GONE);
            gv_category.setVisibility(View.VISIBLE);
        }

        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new instance reruns the network check and, when online, the download.
                Categories categories = new Categories();
                ((MainActivity) getActivity()).changefragmentwithoutanim(categories, Headers.Categoris);
            }
        });

        return rootView;
    }

    public void PageName() {
        sharedPreferences2 = getActivity().getSharedPreferences("Crash_Details", Context.MODE_PRIVATE);
        editor1 = sharedPreferences2.edit();
        editor1.putString(LocalDataClass.PageName, StPageName);
        editor1.commit();
    }

    @Override
    public void doBack() {

        // The first press shows a toast and sets back to 1; the second calls System.exit(0), which
        // ends the whole process.
        if (back==1){
            System.exit(0);
        }else {
            Toast.makeText(getActivity(), "Press again for exit..", Toast.LENGTH_SHORT).show();
            back++;
        }

    }

    /**
     * Called from onPostExecute only after a non-empty successful load; the tapped category's id
     * and name are put in the shared statics before ProductList is created and shown.
     */
    public void onClicking() {
        gv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int posi, long l) {
                String title = modelCategories.get(posi).getName();
                LocalConstants.Clicked_ID = modelCategories.get(posi).getCategoryID();
                Headers.List_Header = modelCategories.get(posi).getName();

                ProductList showProductList = new ProductList();
                ((MainActivity) getActivity()).changefragment(showProductList, Headers.List_Header);

            }
        });
    }

    /**
     * Runs one category request: onPreExecute builds the URL on the main thread, doInBackground
     * fetches and parses, onPostExecute updates the views.
     */
    public class GetCategory extends AsyncTask<String, String, String> {
        JSONParser jsonParser;
        String Response;
        ProgressDialog progressDialog;
        String url = "";
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled and closes only in onPostExecute.
            progressDialog = ProgressDialog.show(getActivity(), "Please wait...", "Processing...", false, false, null);
            // The URL is built by concatenating the base address, the category path and the
            // AppLoginId, AppPassword and WSName query parameters, then passed through Url.GetUrl.
            url = URL.Api_Url;
            url = url + URL.Url_Category;
            url = url + "AppLoginId=YOUR_APP_LOGIN_ID&";
            url = url + "AppPassword=YOUR_APP_PASSWORD&";
            url = url + "WSName=GetHomeProduct";
            url = Url.GetUrl(url);
        }

        @Override
        protected String doInBackground(String... strings) {
            jsonParser = new JSONParser();
            Response = jsonParser.makeServiceCall(url, JSONParser.GET);
            if (Response != null) {
                // modelCategories is cleared and refilled on the worker thread; the grid only
                // receives it in onPostExecute.
                modelCategories.clear();
                try {
                    jsonObject = new JSONObject(Response);
                    // getString and getJSONArray throw JSONException when a key is missing; the
                    // catch keeps whatever was parsed, so a missing Message leaves WebResponse
                    // unset and shows the server error, while a bad item later keeps the earlier
                    // items.
                    WebMessage = jsonObject.getString("Message");
                    WebResponse = jsonObject.getString("Result");
                    jsonArray = jsonObject.getJSONArray("ProductDetaillist");
                    for (int kl = 0; kl < jsonArray.length(); kl++) {
                        JSONObject job = jsonArray.getJSONObject(kl);
                        String CategoryId = job.getString("CategoryId");
                        String CategoryName = job.getString("CategoryName");
                        String Image = job.getString("ImagePath");
                        String Description = job.getString("Description");

                        ModelCategory modelCategory = new ModelCategory();
                        modelCategory.setDescription(Description);
                        modelCategory.setImage(Image);
                        modelCategory.setName(CategoryName);
                        modelCategory.setCategoryID(CategoryId);
                        modelCategories.add(modelCategory);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // No reply at all is reported as "false", so the alert shows NoCategoryFound while
                // WebMessage is still "".
                WebResponse = "false";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            // Result "true" with items shows the grid, "true" with none shows NoCategoryFound,
            // "false" shows the server's message, and null or any other text shows
            // Alerts.ServerErro.
            if (WebResponse!=null&&WebResponse.equals("true")) {
                if (modelCategories.size() != 0) {
                    gv_category.setAdapter(adapterCategory);
                    onClicking();
                    gv_category.setVisibility(View.VISIBLE);
                    ll_no_network1.setVisibility(View.GONE);
                } else {
                    gv_category.setVisibility(View.GONE);
                    ll_no_network1.setVisibility(View.VISIBLE);
                    tv_alert.setText(Alerts.NoCategoryFound);
                }
            } else if (WebResponse!=null&&WebResponse.equals("false")) {
                gv_category.setVisibility(View.GONE);
                ll_no_network1.setVisibility(View.VISIBLE);
                // org.json returns the text "null" for a JSON null, so that case, like no response
                // and no message, shows the default alert.
                if (WebMessage.equals("null") || WebMessage.equals("")) {
                    tv_alert.setText(Alerts.NoCategoryFound);
                } else {
                    tv_alert.setText(WebMessage);
                }
            } else {
                gv_category.setVisibility(View.GONE);
                ll_no_network1.setVisibility(View.VISIBLE);
                tv_alert.setText(Alerts.ServerErro);
            }

        }
    }

}
