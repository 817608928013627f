package com.hm.raft.util;

import android.util.Patterns;

/**
 * Checks on what the user types in.
 */
public class Validation {

    public static boolean isValidMailId(String mailId) {
        return Patterns.EMAIL_ADDRESS.matcher(mailId).matches();
    }
}
