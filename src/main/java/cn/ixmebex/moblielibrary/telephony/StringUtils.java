/*
 * Provides null-and-blank checks used by the telephony code to decide whether a value it has read
 * is usable.
 */
package cn.ixmebex.moblielibrary.telephony;

import java.util.List;

public  class StringUtils {

    public static Boolean isEmptyString(String str) {
        // Also treats whitespace-only text and the literal "null" as empty, so both "  " and
        // "null" give true.
        if (str == null || str.length() == 0 || str.trim().length() == 0
                || str.equals("null") || str.equals("")) {
            return true;
        }
        return false;
    }

    public static Boolean isNotEmptyString(String str) {
        return !isEmptyString(str);
    }

    //判断对象是否为null ，以及字符串的null问题
    public static boolean isEmptyObject(Object object) {
        boolean isEmpty = false;
        // Only null, an empty List and a blank String count as empty. The literal "null" and any
        // other type, such as an empty Map, give false.
        if (object == null) {
            isEmpty = true;
        } else if (object instanceof List) {
            isEmpty = ((List<?>) object).size() == 0;
        } else if (object instanceof String) {
            return ((String) object).trim().equals("");
        }
        return isEmpty;
    }

    public static Boolean isNotEmptyObject(Object object) {
        return !isEmptyObject(object);
    }




}
