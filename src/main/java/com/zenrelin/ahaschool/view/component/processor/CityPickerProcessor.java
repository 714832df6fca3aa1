/*
 * Loads a province/city/area table once from the stored "cities" JSON and lets the user pick one
 * of each through three cascading spinners in a dialog. The constructor starts loading on a
 * background thread, and the getters parse synchronously if that has not finished yet.
 * showPickerView rebuilds the three data lists and adapters, preselects the given names, and
 * attaches listeners after a delay. Once attached, picking a province refills the cities and
 * picking a city refills the areas. The positive button reports the three chosen items to
 * OnCitySelectedListener.
 */
package com.zenrelin.ahaschool.view.component.processor;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.bean.AddressBean;
import com.zenrelin.ahaschool.business.bean.AddressPropertyBean;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.framework.AhaschoolThread;
import com.zenrelin.ahaschool.view.adapter.CityPickerSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the dialog's positive-button listener itself; see onClick.
 */
public class CityPickerProcessor implements DialogInterface.OnClickListener {

    private OnCitySelectedListener onCitySelectedListener;
    private Spinner spProvince;
    private CityPickerSpinnerAdapter provinceSpinnerAdapter;
    private CityPickerSpinnerAdapter citySpinnerAdapter;
    private CityPickerSpinnerAdapter areaSpinnerAdapter;
    private AppCompatActivity activity;

    /**
     * Parsed table holding flat province, city and area lists; set either by the thread started in
     * the constructor or lazily by the getters.
     */
    private AddressBean addressBean;
    /**
     * Backing lists for the three spinners; the city and area lists are refilled in place by the
     * selection listeners and indexed by spinner position.
     */
    List<AddressPropertyBean> provinceListDataSet;
    List<AddressPropertyBean> cityListDataSet;
    private List<AddressPropertyBean> areaListDataSet;
    Spinner spCity;
    Spinner spArea;

    public CityPickerProcessor(final AppCompatActivity activity) {
        this.activity = activity;
        // Loading starts here so showPickerView may find addressBean already set; if not, the
        // getters parse it on the calling thread.
        new AhaschoolThread(() -> initAddressBean()).start();
    }

    /**
     * Each call inflates a new dialog and replaces every spinner, adapter and list field, so
     * onClick reads whichever dialog was built last. Position 0 is the fallback at each level, so
     * the province list and the city list of the chosen province must not be empty.
     */
    public void showPickerView(String province, String city, String area) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_select_city, null);
        provinceListDataSet = new ArrayList<>(getProvinces());
        provinceSpinnerAdapter = new CityPickerSpinnerAdapter(provinceListDataSet);
        spProvince = view.findViewById(R.id.sp_select_city_province);
        int selectProvincePosition = getSelectedProvincePosition(province);
        spProvince.setAdapter(provinceSpinnerAdapter);
        spProvince.setSelection(selectProvincePosition);
        // Cities come from the preselected province, so the city name is matched only among that
        // province's cities; a city under another province falls back to position 0.
        cityListDataSet = new ArrayList<>(getCitiesByProvince(provinceListDataSet.get(selectProvincePosition)));
        citySpinnerAdapter = new CityPickerSpinnerAdapter(cityListDataSet);
        spCity = view.findViewById(R.id.sp_select_city_city);
        int selectCityPosition = getSelectedCityPosition(cityListDataSet, city);
        spCity.setAdapter(citySpinnerAdapter);
        spCity.setSelection(selectCityPosition);
        areaListDataSet = new ArrayList<>(getAreasByCity(cityListDataSet.get(selectCityPosition)));
        areaSpinnerAdapter = new CityPickerSpinnerAdapter(areaListDataSet);
        spArea = view.findViewById(R.id.sp_select_city_area);
        spArea.setAdapter(areaSpinnerAdapter);
        int areaSelectedPosition = getSelectedAreaPosition(areaListDataSet, area);
        spArea.setSelection(areaSelectedPosition);
        registerListeners();

        builder.setView(view);
        builder.setTitle(R.string.select_city_title);
        builder.setPositiveButton(R.string.confirm, this);
        // Cancel only records the click; the dialog closes without notifying the listener.
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
        });
        builder.show();
    }

    public void setOnCitySelectedListener(OnCitySelectedListener onCitySelectedListener) {
        this.onCitySelectedListener = onCitySelectedListener;
    }

    /**
     * Positive button: takes the current position of each spinner and passes the matching adapter
     * items, cast to String, to the listener; with no listener set nothing is reported.
     */
    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        if (onCitySelectedListener != null) {
            onCitySelectedListener.onCitySelected((String) provinceSpinnerAdapter.getItem(spProvince.getSelectedItemPosition()),
                    (String) citySpinnerAdapter.getItem(spCity.getSelectedItemPosition()),
                    (String) areaSpinnerAdapter.getItem(spArea.getSelectedItemPosition()));
        }
    }

    private void registerListeners() {
        // Listeners are attached only after 500 ms, so selection callbacks from the setSelection
        // calls in showPickerView that arrive before then do not run the cascade and overwrite the
        // preselected city and area.
        new Handler().postDelayed(() -> {
            spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                @Instrumented
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    VdsAgent.onItemSelected(this, adapterView, view, i, l);
                    // Refills the city list for province i in place; the area list must then
                    // follow the new first city.
                    refreshCityList(getCitiesByProvince(provinceListDataSet.get(i)));
                    // setSelection(0) on a spinner already at 0 does not fire onItemSelected, so
                    // in that case the areas are refreshed here; otherwise moving to 0 fires the
                    // city listener, which refreshes them.
                    if (spCity.getSelectedItemPosition() == 0) {
                        refreshAreaList(getAreasByCity(cityListDataSet.get(0)));
                    } else {
                        spCity.setSelection(0);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                @Instrumented
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    VdsAgent.onItemSelected(this, adapterView, view, i, l);
                    // Refills areas for city i and resets the area spinner to its first entry.
                    refreshAreaList(getAreasByCity(cityListDataSet.get(i)));
                    spArea.setSelection(0);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }, 500);
    }

    /**
     * Replaces the contents in place so cityListDataSet stays the same list object that was handed
     * to citySpinnerAdapter, then asks the adapter to redraw.
     */
    final void refreshCityList(List<AddressPropertyBean> cities) {
        cityListDataSet.clear();
        cityListDataSet.addAll(cities);
        citySpinnerAdapter.notifyDataSetChanged();
    }

    final void refreshAreaList(List<AddressPropertyBean> areas) {
        areaListDataSet.clear();
        areaListDataSet.addAll(areas);
        areaSpinnerAdapter.notifyDataSetChanged();
    }

    /**
     * An empty or missing stored value yields an empty AddressBean instead of leaving the field
     * null, so the getters do not parse again.
     */
    private void initAddressBean() {
        String cityJsonStr = MetaTableManager.getValueByKey("cities");
        if (!TextUtils.isEmpty(cityJsonStr)) {
            addressBean = JSON.parseObject(cityJsonStr, AddressBean.class);
        } else {
            addressBean = new AddressBean();
        }
    }

    /**
     * Falls back to parsing on the calling thread when the background load has not set addressBean
     * yet.
     */
    private List<AddressPropertyBean> getProvinces() {
        if (addressBean == null) {
            initAddressBean();
        }
        return addressBean.province;
    }

    private List<AddressPropertyBean> getCities() {
        if (addressBean == null) {
            initAddressBean();
        }
        return addressBean.city;
    }

    private List<AddressPropertyBean> getAreas() {
        if (addressBean == null) {
            initAddressBean();
        }
        return addressBean.area;
    }

    /**
     * Returns the index of the first province whose value equals the name, or 0 when the name is
     * empty or not found; e.g. values [A, B, C] and "B" give 1.
     */
    private int getSelectedProvincePosition(String selectProvince) {
        if (!TextUtils.isEmpty(selectProvince)) {
            List<AddressPropertyBean> provinces = getProvinces();
            for (AddressPropertyBean addressPropertyBean : provinces) {
                if (TextUtils.equals(addressPropertyBean.value, selectProvince)) {
                    return provinces.indexOf(addressPropertyBean);
                }
            }
        }
        return 0;
    }

    /**
     * Same matching as getSelectedProvincePosition, but over the given city list rather than all
     * cities.
     */
    private int getSelectedCityPosition(List<AddressPropertyBean> cities, String selectCity) {
        if (!TextUtils.isEmpty(selectCity)) {
            for (AddressPropertyBean addressPropertyBean : cities) {
                if (TextUtils.equals(addressPropertyBean.value, selectCity)) {
                    return cities.indexOf(addressPropertyBean);
                }
            }
        }
        return 0;
    }

    private int getSelectedAreaPosition(List<AddressPropertyBean> areas, String selectArea) {
        if (!TextUtils.isEmpty(selectArea)) {
            for (AddressPropertyBean addressPropertyBean : areas) {
                if (TextUtils.equals(addressPropertyBean.value, selectArea)) {
                    return areas.indexOf(addressPropertyBean);
                }
            }
        }
        return 0;
    }

    /**
     * Filters the full city list by parentId equal to the province's id, keeping table order; a
     * null province gives an empty list. E.g. a province with id 11 collects every city whose
     * parentId is 11.
     */
    final List<AddressPropertyBean> getCitiesByProvince(AddressPropertyBean provinceBean) {
        List<AddressPropertyBean> cities = new ArrayList<>();
        if (provinceBean != null) {
            for (AddressPropertyBean city : getCities()) {
                if (TextUtils.equals(city.parentId, provinceBean.id)) {
                    cities.add(city);
                }
            }
        }
        return cities;
    }

    /**
     * Same filter one level down: areas whose parentId equals the city's id; a null city gives an
     * empty list.
     */
    final List<AddressPropertyBean> getAreasByCity(AddressPropertyBean cityBean) {
        List<AddressPropertyBean> areas = new ArrayList<>();
        if (cityBean != null) {
            for (AddressPropertyBean area : getAreas()) {
                if (TextUtils.equals(area.parentId, cityBean.id)) {
                    areas.add(area);
                }
            }
        }
        return areas;
    }

    /**
     * Receives the three items chosen when the dialog is confirmed, as strings taken from the
     * adapters.
     */
    public interface OnCitySelectedListener {

        void onCitySelected(String selectProvince, String selectCity, String selectArea);
    }
}
