/*
 * Contract for choosing a country code. The presenter loads the codes, filters a list by keywords
 * and maps letters to positions. Only loading reports through the view.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.CountryCodeBean;

import java.util.List;
import java.util.Map;

public interface SelectCountryCodeContract {

    interface Presenter extends BasePresenter<View> {

        void getCountryCode();

        /**
         * Filters a list the caller supplies and returns the matches directly.
         */
        List<CountryCodeBean> searchCountryCodeByKeywords(List<CountryCodeBean> countryCodeBeanList, String keywords);

        /**
         * Returns a map from String keys to Integer values, computed from the given list.
         */
        Map<String, Integer> getLocationOfLetters(List<CountryCodeBean> countryCodeBeanList);

    }

    interface View extends BaseView {

        void getCountryCodeSuccessful(List<CountryCodeBean> countryCodeBeanList);

        void getCountryCodeFail(String errorMessage);
    }
}
