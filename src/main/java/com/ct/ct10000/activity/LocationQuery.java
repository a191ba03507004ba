/*
 * Lets the user pick a province, city and district from three linked spinners, then looks up
 * matching locations and opens NodeInfoActivity with the result. The launching Intent supplies the
 * title and a CityListDto whose names and lists fill the spinners at start. Choosing a new
 * province runs QueryCityListTask to reload both the city and district lists. Choosing a new city
 * runs QueryAreaListTask to reload the districts. The listeners store each choice in shared
 * fields, which the query button later sends to QueryNodeInfoTask; two counters make each listener
 * skip its first selection event.
 */
package com.ct.ct10000.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ct.ct10000.R;
import com.ct.ct10000.api.model.AreaListDto;
import com.ct.ct10000.api.model.BaseResult;
import com.ct.ct10000.api.model.CityListDto;
import com.ct.ct10000.api.model.NodeInfoListDto;
import com.ct.ct10000.task.QueryAreaListTask;
import com.ct.ct10000.task.QueryCityListTask;
import com.ct.ct10000.task.QueryNodeInfoTask;

import java.util.ArrayList;

public class LocationQuery extends BaseActivity {

	private Button queryButton;
	private Spinner provinceSpinner;
	Spinner citySpinner;
	Spinner districtSpinner;
	CityListDto cityListDto;
	/**
	 * Index of the last province entry that contains the Intent's province name; it stays 0 when
	 * no entry matches.
	 */
	private int provinceIndex;
	private int cityIndex;
	String selectedProvince;
	String selectedCity;
	String selectedDistrict;
	String title;
	/**
	 * Sent as the first argument of QueryNodeInfoTask and chosen from the title in onCreate.
	 */
	String queryType;
	/**
	 * Selection-event counters: while a counter is 0, the next event on its spinner only records
	 * the value and does not start a network query.
	 */
	int provinceSelectCount = 0;
	int citySelectCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_location_query);
		setMenuLayoutRes(R.layout.activity_location_query);
		
		TextView titleView = (TextView) findViewById(R.id.title);
		// The Intent must carry a "Title" extra, because equals is called on it directly below.
		title = this.getIntent().getStringExtra("Title");
		titleView.setText(title);
		// Only this exact title gives "01"; any other title, including a slightly different
		// wording, gives "02".
		if (title.equals("营业厅位置查询"))
			queryType = "01";
		else
			queryType = "02";

		// The Intent must also carry this extra, because its provinceName, cityName and areaInfo
		// lists are read without checks.
		cityListDto = (CityListDto) this.getIntent().getSerializableExtra(
				"CityListDto");
		provinceSpinner = (Spinner) findViewById(R.id.province);

		String[] proviceArray = getResources().getStringArray(
				R.array.provice_array);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, proviceArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(adapter);
		// The match uses contains, so an entry only has to include the name. Later matches
		// overwrite earlier ones, so if entries 2 and 5 both match, provinceIndex ends as 5.
		for (int i = 0; i < proviceArray.length; i++) {
			if (proviceArray[i].contains(cityListDto.provinceName))
				provinceIndex = i;
		}

		provinceSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					LocationQuery query = LocationQuery.this;

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						query.selectedProvince = (String) parent
								.getItemAtPosition(position);
						// 第一次选中是初始化触发的，不重新查询
						if (provinceSelectCount > 0)
						{
							QueryCityListTask queryCityTask = new QueryCityListTask(query, new QueryCityListTask.CallBackResult() {
								
								@Override
								public void callBack(BaseResult result) {
									CityListDto cityListDto = (CityListDto)result;
									ArrayList<String> cityListArray = cityListDto.areaInfo.cityList;
									ArrayAdapter<String> adapter = new ArrayAdapter<String>(LocationQuery.this,
											R.layout.spinner_item, cityListArray);
									adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									citySpinner.setAdapter(adapter);
									// Setting a new city adapter fires a city selection event. The
									// counter is reset so that event is skipped, because the
									// district list is already filled from this same result.
									citySelectCount = 0;
												
									ArrayList<String> districtListArray = cityListDto.areaInfo.districtList;
									ArrayAdapter<String> adapterD = new ArrayAdapter<String>(LocationQuery.this,
											R.layout.spinner_item, districtListArray);
									adapterD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									districtSpinner.setAdapter(adapterD);
								}
							});
							// Only the province is known here, so the city argument is an empty
							// string.
							queryCityTask.execute(new String[]{query.selectedProvince, ""});
						}
						// This runs after the check, so the first event sees 0 and is skipped, and
						// every later event sees a value above 0.
						provinceSelectCount++;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		// 设置默认选中的省份
		provinceSpinner.setSelection(provinceIndex);
		citySpinner = (Spinner) findViewById(R.id.city);
		ArrayList<String> cityListArray = cityListDto.areaInfo.cityList;
		ArrayAdapter<String> adapterC = new ArrayAdapter<String>(this,
				R.layout.spinner_item, cityListArray);
		adapterC.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(adapterC);
		// Same rule as the province loop: the last city entry containing cityName wins, and
		// cityIndex is 0 when nothing matches.
		for (int i = 0; i < cityListArray.size(); i++) {
			if (cityListArray.get(i).contains(cityListDto.cityName))
				cityIndex = i;
		}

		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			LocationQuery query = LocationQuery.this;

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				query.selectedCity = (String) parent
						.getItemAtPosition(position);
				if (citySelectCount > 0) {
					// If no province or city has been recorded yet, the names from the Intent's
					// CityListDto are used instead, so the task never gets an empty value.
					if (TextUtils.isEmpty(query.selectedProvince))
						query.selectedProvince = query.cityListDto.provinceName;
					if (TextUtils.isEmpty(query.selectedCity))
						query.selectedCity = query.cityListDto.cityName;
					QueryAreaListTask queryAreaTask = new QueryAreaListTask(
							query, new QueryAreaListTask.CallBackResult() {
								@Override
								public void callBack(BaseResult result) {
									AreaListDto areaListDto = (AreaListDto) result;
									// Only the district spinner is rebuilt; the city list stays as
									// it is.
									ArrayList<String> districtListArray = areaListDto.districtList;
									ArrayAdapter<String> adapterD = new ArrayAdapter<String>(
											LocationQuery.this,
											R.layout.spinner_item,
											districtListArray);
									adapterD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									districtSpinner.setAdapter(adapterD);
								}
							});
					queryAreaTask.execute(new String[] {query.selectedProvince, query.selectedCity});
				}
				citySelectCount++;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// 设置默认选中的城市
		citySpinner.setSelection(cityIndex);
		districtSpinner = (Spinner) findViewById(R.id.district);
		ArrayList<String> districtListArray = cityListDto.areaInfo.districtList;
		ArrayAdapter<String> adapterD = new ArrayAdapter<String>(this,
				R.layout.spinner_item, districtListArray);
		adapterD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		districtSpinner.setAdapter(adapterD);
		// No query runs on a district change; the chosen value is only kept for the query button.
		districtSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					private LocationQuery query = LocationQuery.this;

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						query.selectedDistrict = (String) parent
								.getItemAtPosition(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		queryButton = (Button) findViewById(R.id.query);
		queryButton.setOnClickListener(new View.OnClickListener() {
			LocationQuery query = LocationQuery.this;

			@Override
			public void onClick(View v) {
				/*
				 * 开启查询详情Task
				 */
				QueryNodeInfoTask queryNodeInfoTask = new QueryNodeInfoTask(
						query, new QueryNodeInfoTask.CallBackResult() {

							@Override
							public void callBack(BaseResult result) {
								NodeInfoListDto nodeListDto = (NodeInfoListDto) result;
								String nodeInfo = nodeListDto.resultCount;
								// An empty or "0" resultCount counts as no match, so the user gets
								// a toast and no new screen opens.
								if (TextUtils.isEmpty(nodeInfo)
										|| nodeInfo.equals("0"))
									Toast.makeText(LocationQuery.this,
											"对不起，查询不到相应的数据！", Toast.LENGTH_LONG)
											.show();
								else {
									Activity activity = LocationQuery.this;
									String title = LocationQuery.this.title;
									Intent intent = new Intent(activity,
											NodeInfoActivity.class);
									// NodeInfoActivity receives the whole result plus the same
									// title shown on this screen.
									intent.putExtra("BaseResult", result);
									intent.putExtra("Title", title);
									activity.startActivity(intent);
								}
							}
						});
				// The order is query type, province, city, district. Any value not recorded by a
				// listener yet is sent as null.
				queryNodeInfoTask.execute(new String[] { query.queryType,
						query.selectedProvince, query.selectedCity,
						query.selectedDistrict });
			}

		});

		ImageButton backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			LocationQuery query = LocationQuery.this;
			@Override
			public void onClick(View v) {
				query.finish();
			}
		});
		ImageButton homeButton = (ImageButton) findViewById(R.id.menu);
		homeButton.setOnClickListener(new View.OnClickListener() {
			LocationQuery query = LocationQuery.this;
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(query, MainActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the task to the front
				// and finishes the activities above it, this one included.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				query.startActivity(intent);
			}
		});
		
	}
}
