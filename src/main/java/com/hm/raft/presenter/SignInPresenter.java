/*
 * Declares an empty sign-in presenter with no state or behaviour.
 */
package com.hm.raft.presenter;

public class SignInPresenter {
}
