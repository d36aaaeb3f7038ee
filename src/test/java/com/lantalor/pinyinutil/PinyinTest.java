/*
 * Tests CharacterParser's conversion of names to pinyin, the grouping of first letters,
 * PinyinComparator's order with "@" first and "#" last, and Employeadapter3's section lookup over
 * the sorted list.
 */
package com.lantalor.pinyinutil;

import static org.junit.Assert.assertEquals;

import com.lantalor.adapter.Employeadapter3;
import com.lantalor.entities.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The contacts tab's ordering: names to pinyin, first letters grouped as Fragment3 groups them,
 * sorted by PinyinComparator, and the side bar's jump to a letter.
 */
public class PinyinTest {

    /** What Fragment3.getData does with one name. */
    private static User member(String name) {
        // substring(0, 1) needs a non-empty result from getSelling, which every name used here
        // gives.
        String first = CharacterParser.getInstance().getSelling(name).substring(0, 1).toUpperCase();
        User u = new User();
        u.setMemname(name);
        // Anything outside A–Z becomes "#". For example, "8号" gives "8" and "_x" gives "_", so
        // both become "#".
        u.setFirstPinYin(first.matches("[A-Z]") ? first : "#");
        return u;
    }

    /**
     * Each user adds its one-character group, giving a string of the order.
     */
    private static String order(List<User> list) {
        StringBuilder sb = new StringBuilder();
        for (User u : list) {
            sb.append(u.getFirstPinYin());
        }
        return sb.toString();
    }

    @Test
    public void chineseNamesBecomePinyin() {
        assertEquals("wangjingli", CharacterParser.getInstance().getSelling("王经理"));
        assertEquals("lvna1", CharacterParser.getInstance().getSelling("吕娜1"));
        assertEquals("Amy", CharacterParser.getInstance().getSelling("Amy"));
    }

    @Test
    public void membersSortByLetterWithHashLastAndAtFirst() {
        List<User> list = new ArrayList<User>();
        for (String name : new String[]{"张伟", "王经理", "8号", "李娜", "Bob", "陈静", "_x", "安然"}) {
            list.add(member(name));
        }
        User at = new User();
        at.setFirstPinYin("@");
        list.add(at);
        Collections.sort(list, new PinyinComparator());
        // @ first, then 安然 A, Bob B, 陈静 C, 李娜 L, 王经理 W, 张伟 Z, and last the two "#" entries.
        assertEquals("@ABCLWZ##", order(list));

        Employeadapter3 adapter = new Employeadapter3(null, list);
        // The result is the index of the first entry in the group: "@" is at 0, so A is at 1, W at
        // 5 and "#" at 7. A missing letter gives -1.
        assertEquals(1, adapter.getPositionForSection('A'));
        assertEquals(5, adapter.getPositionForSection('W'));
        assertEquals(7, adapter.getPositionForSection('#'));
        assertEquals(-1, adapter.getPositionForSection('Q'));
    }

    @Test
    public void twoEntriesOfOneGroupAreEqual() {
        PinyinComparator comparator = new PinyinComparator();
        // Entries in one group compare equal, so the comparator never orders names within a group.
        assertEquals(0, comparator.compare(member("1号"), member("2号")));
        assertEquals(0, comparator.compare(member("王一"), member("吴二")));
    }

    @Test
    public void aLargeContactListSortsIntoGroups() {
        List<User> list = new ArrayList<User>();
        String[] names = {"张伟", "9", "王经理", "#a", "李娜", "陈静", "安然", "@"};
        for (int i = 0; i < 200; i++) {
            // The index suffix keeps all 200 names distinct. "9…", "#a…" and "@…" all map to "#",
            // so no "@" group forms here.
            list.add(member(names[i % names.length] + i));
        }
        Collections.sort(list, new PinyinComparator());
        assertEquals("A", list.get(0).getFirstPinYin());
        assertEquals("#", list.get(list.size() - 1).getFirstPinYin());
        // Collapses each run of one letter to a single character. Getting "ACLWZ#" therefore
        // proves that every group is contiguous.
        String letters = order(list).replaceAll("(.)\\1*", "$1");
        assertEquals("ACLWZ#", letters);
    }
}
