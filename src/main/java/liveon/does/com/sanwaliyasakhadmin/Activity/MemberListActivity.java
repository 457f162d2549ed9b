/*
 * Shows a paged, searchable list of members for one city or territory, fetched from the server
 * through Server.post with action "memberlist". onCreate calls init, which reads the device,
 * employee and territory from SessionManager, wires the adapter's load-more callback, a delayed
 * search box and the city picker, then asks for the first page. The first load, a finished search
 * and a city picked in showCityPopup (through onCityPopupClick) each clear memberListDAOs and
 * reset index and offset before calling getPrepareData. Scrolling to the end adds a null footer
 * row and asks for the next 10 rows. getPrepareData's handlers read index to decide whether a
 * footer must be taken out.
 */
package liveon.does.com.sanwaliyasakhadmin.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import liveon.does.com.sanwaliyasakhadmin.Adapter.CitySearchSpinnerAdapter;
import liveon.does.com.sanwaliyasakhadmin.Adapter.MemberListAdapter;
import liveon.does.com.sanwaliyasakhadmin.Custom.CheckConnection;
import liveon.does.com.sanwaliyasakhadmin.Interface.OnLoadMoreListener;
import liveon.does.com.sanwaliyasakhadmin.R;
import liveon.does.com.sanwaliyasakhadmin.Server.Server;
import liveon.does.com.sanwaliyasakhadmin.Session.SessionManager;
import liveon.does.com.sanwaliyasakhadmin.dao.CityDao;
import liveon.does.com.sanwaliyasakhadmin.dao.MemberListDAO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberListActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar mToolbar;
    private RecyclerView rv;
    private EditText searchMemEt;
    /**
     * The adapter is built over this same list, so it is cleared in place on reloads rather than
     * replaced. While a load-more page is pending, its last entry is null.
     */
    private List<MemberListDAO> memberListDAOs = new ArrayList<MemberListDAO>();
    private MemberListAdapter mAdapter;
    SessionManager sessionManager;
    /**
     * Filled from SessionManager in init. Each one stays "" when the session value is null.
     * deviceid and Empid go out as "deviceid" and "empid" on both the member and the city
     * requests.
     */
    private String deviceid = "", Empid = "", Territory_Id = "";
    /**
     * index is the list size at load-more time, end is index + 10, and offset is the server
     * paging offset sent as "from".
     */
    private int index = 0, end = 10, offset = 0;
    private AlertDialog alertDialog;
    CitySearchSpinnerAdapter citySearchSpinnerAdapter;
    CityDao cityDAO;
    /**
     * Rebuilt empty each time the city picker opens. The city response then fills it, with a
     * placeholder entry first.
     */
    ArrayList<CityDao> cityDAOS;
    MemberListDAO memberListDAO;
    TextView city_spinner;
    /**
     * cityId starts as the stored territory id and is replaced in onCityPopupClick. It is sent as
     * "cityid" on every member request.
     */
    String cityName="", cityId="";
    /**
     * Put in front of each non-empty mediapath to form the member's image address.
     */
    private String IMAGE_BASE_URL = "http://media.example/";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list);
        // Keeps the keyboard down when the screen opens, even though the search field is on it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }
    public void init(){
        mToolbar=findViewById(R.id.toolbar);
        city_spinner=findViewById(R.id.city_spinner);
        searchMemEt=findViewById(R.id.searchMemEt);
        sessionManager = new SessionManager(this);
        if (sessionManager != null) {
            String deviceidToken = sessionManager.getDeviceidToken();
            String territoryId = sessionManager.getTerritoryId();
            String territoryName = sessionManager.getTerritoryName();
            HashMap<String, String> user = sessionManager.getUserDetails();
            if (user != null) {
                String empId = user.get("user_id");
                if (empId != null) {
                    Empid = empId;
                }
            }
            if (deviceidToken != null) {
                deviceid = deviceidToken;
            }
            if (territoryId != null) {
                cityId = territoryId;
            }
            if (territoryName != null) {
                city_spinner.setText(territoryName);
            }
        }
        cityDAOS=new ArrayList<>();
        city_spinner.setOnClickListener(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("Members");
        mToolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        rv = findViewById(R.id.recycler_appointment);
        RecyclerView.LayoutManager rvLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(rvLayoutManager);
        rv.setHasFixedSize(true);
        // The adapter shares memberListDAOs, so each add or remove below must be followed by a
        // notify call before the view shows it.
        mAdapter = new MemberListAdapter(rv, memberListDAOs, this);
        rv.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // The null entry is the loading footer. It is taken out when the page comes back,
                // or by dropFailedPage when it can't be had.
                memberListDAOs.add(null);
                // Notifying right away makes the footer row appear before the request starts.
                mAdapter.notifyItemInserted(memberListDAOs.size() - 1);

                //Load more data for reyclerview
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        // index counts the null footer as well, so 10 rows give index = 11 and
                        // end = 21. The server offset (0, 10, 20, ...) is offset, not index.
                        index = memberListDAOs.size();
                        end = index + 10;
                        // Each scroll to the end moves the offset on by one page of 10. For
                        // example, the first page uses 0, and the next two scrolls ask for 10 and
                        // then 20.
                        offset = offset + 10;
                        if (CheckConnection.haveNetworkConnection(getApplicationContext())) {
                            Log.e("Hell...2", "..");
                            getPrepareData();
                        } else {
                            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
                            // With no network, the footer is taken out and the offset stepped
                            // back, so the same page is asked for on the next scroll.
                            dropFailedPage();
                        }
                    }
                });
            }
        });
        // Reload the list once typing in the search field has paused
        final long[] last_text_edit = {0};
        final Handler handler = new Handler();
        final Runnable input_finish_checker = new Runnable() {
            public void run() {
                // The checker runs 1000 ms after the last edit, so this test holds for the run
                // that survives. For example, an edit at t=0 is checked at t=1000, which is past
                // 500.
                if (System.currentTimeMillis() > (last_text_edit[0] + 1000 - 500)) {

                    // The list and both offsets are reset before fetching, so results start at
                    // offset 0 and index = 0 stops the success handler from removing a row as if
                    // it were the footer.
                    memberListDAOs.clear();
                    index = 0;
                    offset = 0;
                    // Setting the adapter again makes the view redraw the emptied list while the
                    // new results load.
                    rv.setAdapter(mAdapter);
                    getPrepareData();
                }
            }
        };
        searchMemEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change cancels the pending reload, and afterTextChanged posts a new one.
                // For example, keys typed at t=0 and t=300 give a single reload at t=1300.
                handler.removeCallbacks(input_finish_checker);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches do the same thing. Clearing the field also schedules a reload,
                // which sends an empty searchdata.
                if (s.length() > 0) {
                    last_text_edit[0] = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, 1000);
                } else if (s.length() == 0) {
                    last_text_edit[0] = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, 1000);

                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

        });
        // Without a network at start, the list stays empty until a search or a city pick asks
        // again.
        if (CheckConnection.haveNetworkConnection(this)) {
            index = 0;
            offset = 0;
            memberListDAOs.clear();
            mAdapter.notifyDataSetChanged();
            Log.e("Hell...1", "..");
            getPrepareData();
        } else {
            Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == city_spinner) {
            if (CheckConnection.haveNetworkConnection(this)) {
                cityDAOS = new ArrayList<>();
                // The popup's list starts on this empty adapter, so typing in its search box
                // before the response arrives filters an empty list.
                citySearchSpinnerAdapter = new CitySearchSpinnerAdapter(this, cityDAOS);
                cityDAOS.clear();
                citySearchSpinnerAdapter.notifyDataSetChanged();
                showCityPopup();
            }else {
                Toast.makeText(this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Builds the city dialog, asks the server for cities with action "membercity", and filters
     * them as the user types. The dialog is shown at the end while the request is still running,
     * and the list fills in when the response arrives.
     */
    public void showCityPopup() {
        AlertDialog.Builder dailogBuilder;
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        final View dialogView;

        dialogView = layoutInflaterAndroid.inflate(R.layout.dropdown_search_popup, null);
        TextView cancelTx = dialogView.findViewById(R.id.cancelTx);
        final EditText searchStateEt = dialogView.findViewById(R.id.searchStateEt);
        TextView headTitleTx = dialogView.findViewById(R.id.headtitle);
        headTitleTx.setText("Select City");
        RecyclerView cityRv = dialogView.findViewById(R.id.recycler_spinner);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        cityRv.setLayoutManager(mLayoutManager);
        cityRv.setItemAnimator(new DefaultItemAnimator());
        cityRv.setAdapter(citySearchSpinnerAdapter);
        dailogBuilder = new AlertDialog.Builder(this);
        dailogBuilder.setView(dialogView);
        alertDialog = dailogBuilder.create();
        // Only the cancel text or a city pick closes the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        final RequestParams params = new RequestParams();
        params.put("deviceid", deviceid);
        params.put("action", "membercity");
        params.put("empid", Empid);
        Log.e("para", params.toString());
        Server.post(params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("terry_res",response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(jsonArray.length()));
                        // For example, a response with 3 cities gives 4 entries: a "Select
                        // Territory" entry with id "0" comes first, then the 3 cities.
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                // The placeholder is added once, and only when at least one city
                                // came back.
                                if (i == 0) {
                                    cityDAO = new CityDao();
                                    cityDAO.setCityid("0");
                                    cityDAO.setCityname("Select Territory");
                                    cityDAOS.add(cityDAO);
                                }
                                cityDAO = new CityDao();
                                cityDAO.setCityid(object.getString("cityid"));
                                cityDAO.setCityname(object.getString("cityname"));
                                cityDAOS.add(cityDAO);

                            }
                            // A new adapter over the filled list is swapped in. The popup's text
                            // watcher reads the field citySearchSpinnerAdapter, so filtering uses
                            // this adapter from now on.
                            citySearchSpinnerAdapter = new CitySearchSpinnerAdapter(MemberListActivity.this, cityDAOS);
                            cityRv.setAdapter(citySearchSpinnerAdapter);
                        } else {
                            // Empty data leaves the dialog open with an empty list. The progress
                            // dialog was already dismissed above.
                            Toast.makeText(MemberListActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(MemberListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(MemberListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                super.onFailure(statusCode, headers, s, throwable);
                progressDialog.dismiss();
                Toast.makeText(MemberListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });


        cancelTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        searchStateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence c, int i, int i1, int i2) {
                if (citySearchSpinnerAdapter != null) {
                    // Filters on every change in the popup's search text.
                    citySearchSpinnerAdapter.getFilter().filter(c);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The dialog appears right away. The list fills in when the request above finishes.
        alertDialog.show();
    }
    /**
     * Stores the picked city in the session, so init shows it on the next visit, then reloads the
     * members from offset 0 for that city. alertDialog must already be set by showCityPopup,
     * because it is dismissed at the end.
     */
    public void onCityPopupClick(String code, String name)
    {
        cityId=code;
        sessionManager.setTerritoryId(code);
        sessionManager.setTerritoryName(name);
        Log.e("name..is..", ".." + name);
        city_spinner.setText(name);
        memberListDAOs.clear();
        index=0;
        offset=0;
        rv.setAdapter(mAdapter);
        getPrepareData();
        alertDialog.dismiss();
    }
    /**
     * Sends one page request built from offset, cityId and the current search text. On success it
     * takes out any footer and appends the returned rows. On a failure during load-more it calls
     * dropFailedPage, so the page can be asked for again.
     */
    public void getPrepareData() {
        final ProgressDialog progressDialog = new ProgressDialog(MemberListActivity.this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        final RequestParams params = new RequestParams();
        params.put("action", "memberlist");
        // "from" is the running offset and "to" is always "10", whatever index and end
        // hold.
        params.put("from", String.valueOf(offset));
        params.put("to", "10");
        params.put("deviceid", deviceid);
        params.put("empid", Empid);
        params.put("cityid", cityId);
        // The search text is read when each request is sent, so load-more pages keep the filter
        // that is in the box at that moment.
        params.put("searchdata", searchMemEt.getText().toString());

        Log.e("para", params.toString());

        Server.post(params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("getReview_res ", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = response.getJSONArray("data");
                        // A non-zero index marks a load-more page, whose last element is the null
                        // footer added in onLoadMore; it is removed before the new rows are
                        // appended so it does not end up mid-list. The first load, search reloads
                        // and city changes all reset index to 0, so nothing is removed on those.
                        if (index != 0) {
                            // For example, 10 rows plus the footer make size 11. The entry at 10
                            // is removed and position 10 is reported as removed.
                            memberListDAOs.remove(memberListDAOs.size() - 1);
                            mAdapter.notifyItemRemoved(memberListDAOs.size());
                        }
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                memberListDAO = new MemberListDAO();
                                // Each field is kept only when it is neither empty nor the text
                                // "null" in any case; otherwise it is set to "". A missing key
                                // makes getString throw JSONException. The catch below handles it,
                                // and rows already added from this page stay in the list.
                                if (!object.getString("memberid").equalsIgnoreCase("") && !object.getString("memberid").equalsIgnoreCase("null") && (object.getString("memberid") != null)) {
                                    memberListDAO.setMemberid(object.getString("memberid"));
                                } else {
                                    memberListDAO.setMemberid("");
                                }

                                if (!object.getString("membername").equalsIgnoreCase("") && !object.getString("membername").equalsIgnoreCase("null") && (object.getString("membername") != null)) {
                                    memberListDAO.setMembername(object.getString("membername"));
                                } else {
                                    memberListDAO.setMembername("");
                                }
                                if (!object.getString("gendername").equalsIgnoreCase("") && !object.getString("gendername").equalsIgnoreCase("null") && (object.getString("gendername") != null)) {
                                    memberListDAO.setGendername(object.getString("gendername"));
                                } else {
                                    memberListDAO.setGendername("");
                                }
                                if (!object.getString("f_name").equalsIgnoreCase("") && !object.getString("f_name").equalsIgnoreCase("null") && (object.getString("f_name") != null)) {
                                    memberListDAO.setF_name(object.getString("f_name"));
                                } else {
                                    memberListDAO.setF_name("");
                                }
                                if (!object.getString("add1").equalsIgnoreCase("") && !object.getString("add1").equalsIgnoreCase("null") && (object.getString("add1") != null)) {
                                    memberListDAO.setAdd1(object.getString("add1"));
                                } else {
                                    memberListDAO.setAdd1("");
                                }
                                if (!object.getString("cityname").equalsIgnoreCase("") && !object.getString("cityname").equalsIgnoreCase("null") && (object.getString("cityname") != null)) {
                                    memberListDAO.setCityname(object.getString("cityname"));
                                } else {
                                    memberListDAO.setCityname("");
                                }
                                if (!object.getString("mobno").equalsIgnoreCase("") && !object.getString("mobno").equalsIgnoreCase("null") && (object.getString("mobno") != null)) {
                                    memberListDAO.setMobno(object.getString("mobno"));
                                } else {
                                    memberListDAO.setMobno("");
                                }
                                if (!object.getString("age").equalsIgnoreCase("") && !object.getString("age").equalsIgnoreCase("null") && (object.getString("age") != null)) {
                                    memberListDAO.setAge(object.getString("age"));
                                } else {
                                    memberListDAO.setAge("");
                                }
                                if (!object.getString("occupationname").equalsIgnoreCase("") && !object.getString("occupationname").equalsIgnoreCase("null") && (object.getString("occupationname") != null)) {
                                    memberListDAO.setOccupationname(object.getString("occupationname"));
                                } else {
                                    memberListDAO.setOccupationname("");
                                }
                                if (!object.getString("aadharno").equalsIgnoreCase("") && !object.getString("aadharno").equalsIgnoreCase("null") && (object.getString("aadharno") != null)) {
                                    memberListDAO.setAadharno(object.getString("aadharno"));
                                } else {
                                    memberListDAO.setAadharno("");
                                }
                                if (!object.getString("panno").equalsIgnoreCase("") && !object.getString("panno").equalsIgnoreCase("null") && (object.getString("panno") != null)) {
                                    memberListDAO.setPanno(object.getString("panno"));
                                } else {
                                    memberListDAO.setPanno("");
                                }
                                if (!object.getString("reg_date").equalsIgnoreCase("") && !object.getString("reg_date").equalsIgnoreCase("null") && (object.getString("reg_date") != null)) {
                                    String dateStr = object.getString("reg_date");
                                    // Turns a yyyy-MM-dd date into dd-MMM-yyyy, with the month
                                    // name in the default locale. Text that does not match throws
                                    // ParseException, which is caught below.
                                    SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
                                    Date dateObj = curFormater.parse(dateStr);
                                    SimpleDateFormat postFormater = new SimpleDateFormat("dd-MMM-yyyy");
                                    String newRegdate = postFormater.format(dateObj);
                                    memberListDAO.setReg_date(newRegdate);
                                } else {
                                    memberListDAO.setReg_date("");
                                }
                                if (!object.getString("dob").equalsIgnoreCase("") && !object.getString("dob").equalsIgnoreCase("null") && (object.getString("dob") != null)) {
                                    String dateStr = object.getString("dob");
                                    SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
                                    Date dateObj = curFormater.parse(dateStr);
                                    SimpleDateFormat postFormater = new SimpleDateFormat("dd-MMM-yyyy");
                                    String newDob = postFormater.format(dateObj);
                                    memberListDAO.setDob(newDob);
                                } else {
                                    memberListDAO.setDob("");
                                }
                                if (!object.getString("mediapath").equalsIgnoreCase("") && !object.getString("mediapath").equalsIgnoreCase("null") && (object.getString("mediapath") != null)) {
                                    // The stored path is the base address followed by the server's
                                    // relative mediapath.
                                    memberListDAO.setMem_mediapath(IMAGE_BASE_URL + object.getString("mediapath"));
                                } else {
                                    memberListDAO.setMem_mediapath("");
                                }
                                memberListDAOs.add(memberListDAO);
                            }

                            // end is 10 only before the first load-more, so this holds on the
                            // first load. After any scroll, end keeps its larger value.
                            if (index == 0 && end == 10) {
                                rv.setAdapter(mAdapter);

                            } else {
                                Log.e("index and end", index + "," + end);
                            }
                            mAdapter.notifyDataSetChanged();
                            mAdapter.setLoaded();
                        } else {

                            // On an empty page the footer, if any, was already removed above.
                            // offset is not stepped back here.
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(MemberListActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();

                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(MemberListActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                        // A non-success status during load-more removes the footer as well. The
                        // first load and the reloads have none to remove.
                        if (index != 0) {
                            dropFailedPage();
                        }
                    }
                } catch (ParseException | JSONException e) {
                    // Parse and JSON errors only close the dialog and show a toast. The paging
                    // state is left as it is.
                    progressDialog.dismiss();
                    Toast.makeText(MemberListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();
                Log.e("error..is..", ".." + res);
                Toast.makeText(MemberListActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                // A transport failure during load-more is treated like a non-success status:
                // footer out and offset back.
                if (index != 0) {
                    dropFailedPage();
                }
            }
        });

    }
    /**
     * Takes out the footer of a load-more page that could not be had and steps the offset back, so
     * the next scroll to the end asks for the same page again.
     */
    private void dropFailedPage() {
        // Precondition: the last entry is the null footer added in onLoadMore. Both callers reach
        // this only after that footer was added.
        memberListDAOs.remove(memberListDAOs.size() - 1);
        mAdapter.notifyItemRemoved(memberListDAOs.size());
        // For example, a failed request for offset 20 leaves offset at 10, and the next onLoadMore
        // raises it back to 20.
        offset = offset - 10;
        mAdapter.setLoaded();
    }
    @Override
    public void onBackPressed() {
        // Back opens HomeActivity, and finishAffinity closes this activity and the ones below it
        // in the task, so Back does not return to earlier screens.
        startActivity(new Intent(this, HomeActivity.class));

        ActivityCompat.finishAffinity(this);
    }
    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow does the same as Back. The false result comes after onBackPressed has
        // already done the navigation.
        onBackPressed();
        return false;
    }
}
