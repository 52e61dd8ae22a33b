// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the address found for a point (parts not
// known are "").
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String countryName = "", province = "", city = "", district = "", street = "", streetNumber = "";
    }

    final AddressComponent addressDetail = new AddressComponent();
    String sematicDescription = "";

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public String getSematicDescription() {
        return sematicDescription;
    }
}
