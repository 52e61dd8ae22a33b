package com.prideno.guoguo.utils;

import java.util.Comparator;

public class PinyinComparator implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        // "#" sorts first and "@" sorts last, and equal keys compare as 0. Any other pair is
        // compared by String.compareTo.
        if (lhs.equals(rhs)) {
            return 0;
        } else if (lhs.equals("@")
                || rhs.equals("#")) {
            return 1;
        } else if (lhs.equals("#")
                || rhs.equals("@")) {
            return -1;
        } else {
            return lhs.compareTo(rhs);
        }
    }

}
