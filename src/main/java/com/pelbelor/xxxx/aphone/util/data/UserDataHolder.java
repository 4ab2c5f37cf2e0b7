package com.pelbelor.xxxx.aphone.util.data;

import java.util.HashSet;
import java.util.Set;

/**
 * Data of the signed-in user held for the session: the ids of the book categories the user holds.
 */
public class UserDataHolder {

    public static final Set<Integer> categoryIds = new HashSet<>();
}
