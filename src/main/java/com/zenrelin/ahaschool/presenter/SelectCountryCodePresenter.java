/*
 * Loads country dial codes and turns the flat list into one with a letter header row before each
 * letter group. It also filters that list and looks up where each letter starts. getCountryCode
 * runs the server list through generateWithLetterData before it reaches the view. The search and
 * lookup methods then work on the list the caller holds, telling headers from countries by
 * isIndexText.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.CountryCodeBean;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.CountryCodeResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.SelectCountryCodeContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SelectCountryCodePresenter extends RxPresenter<SelectCountryCodeContract.View> implements SelectCountryCodeContract.Presenter {

    @Inject
    public SelectCountryCodePresenter() {

    }

    @Override
    public void getCountryCode() {
        Api.getService().getCountryCode().clone().enqueue(new BusinessCallback<CountryCodeResponse>() {
            @Override
            public void onBusinessOk(CountryCodeResponse data) {
                super.onBusinessOk(data);
                if(view != null && data !=null){
                    view.getCountryCodeSuccessful(generateWithLetterData(data.data));
                }
            }

            @Override
            public void onBusinessException(BusinessResponse businessResponse) {
                super.onBusinessException(businessResponse);
                if (view != null && businessResponse != null) {
                    view.getCountryCodeFail(businessResponse.message);
                }
            }
        });
    }

    @Override
    public List<CountryCodeBean> searchCountryCodeByKeywords(List<CountryCodeBean> countryCodeList, String keywords) {
        // Empty keywords return the input list itself, headers included, when a view is attached.
        if (TextUtils.isEmpty(keywords) && view != null) {
            return countryCodeList;
        }
        List<CountryCodeBean> resultData = new ArrayList<>();
        // Matching is a case-sensitive substring test on name or code. Header rows are left out,
        // so the result has no letter sections.
        for (CountryCodeBean countryCodeBean : countryCodeList) {
            if (countryCodeBean != null && !countryCodeBean.isIndexText
                    && (countryCodeBean.name.contains(keywords) || countryCodeBean.code.contains(keywords))) {
                resultData.add(countryCodeBean);
            }
        }
        return resultData;
    }

    /**
     * Maps each header's letter to its index in the given list: header A, two A entries, then
     * header B give A to 0 and B to 3. A letter with two headers keeps the later index, and a null
     * list gives null.
     */
    @Override
    public Map<String, Integer> getLocationOfLetters(List<CountryCodeBean> countryCodeList) {
        if (countryCodeList != null) {
            Map<String, Integer> letterMap = new HashMap<>();
            for (int i = 0; i < countryCodeList.size(); i++) {
                CountryCodeBean countryCodeBean = countryCodeList.get(i);
                if (countryCodeBean.isIndexText) {
                    letterMap.put(countryCodeBean.name, i);
                }
            }
            return letterMap;
        }
        return null;
    }

    /**
     * Adds a header whenever an entry's letter differs from the one before, so input must be
     * grouped by letter to get one header per letter. Input beans are reused with isIndexText
     * reset to false, and a null list gives an empty list.
     */
    private List<CountryCodeBean> generateWithLetterData(List<CountryCodeBean> countryCodeBeanList) {
        List<CountryCodeBean> countryCodeList = new ArrayList<>();
        if (countryCodeBeanList != null) {
            String currentLetter = "";
            for (int i = 0; i < countryCodeBeanList.size(); i++) {
                CountryCodeBean countryCodeBean = countryCodeBeanList.get(i);
                countryCodeBean.isIndexText = false;
                if (!TextUtils.equals(currentLetter, countryCodeBean.letter)) {
                    currentLetter = countryCodeBean.letter;
                    countryCodeList.add(new CountryCodeBean(currentLetter, true));
                }
                countryCodeList.add(countryCodeBean);
            }
        }
        return countryCodeList;
    }
}
