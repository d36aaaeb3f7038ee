package com.lantalor.pinyinutil;

import com.lantalor.entities.User;

import java.util.Comparator;

public class PinyinComparator implements Comparator<User> {

    @Override
    public int compare(User o1, User o2) {
        // "@" entries sort before all others and "#" entries after; other first letters compare as
        // strings.
        // Same group: equal. Two "#" (or "@") entries would otherwise each sort first, which makes
        // Collections.sort throw on a long list.
        if (o1.getFirstPinYin().equals(o2.getFirstPinYin())) {
            return 0;
        }
        if (!o1.getFirstPinYin().equals("@")
                && !o2.getFirstPinYin().equals("#")) {
            if (!o1.getFirstPinYin().equals("#") && !o2.getFirstPinYin().equals("@")) {
                return o1.getFirstPinYin().compareTo(o2.getFirstPinYin());
            }else{
                return 1;
            }
        } else {
            return -1;
        }
    }

}
