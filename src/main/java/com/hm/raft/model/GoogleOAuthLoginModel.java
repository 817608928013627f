/*
 * Fetches a Google OAuth access token off the main thread and reports the outcome to an
 * IModelListener. getAccessToken starts an AsyncTask whose background step asks GoogleAuthUtil for
 * a token using the context, account email and scope held in the request DTO; the result is then
 * handed to the listener from onPostExecute, which AsyncTask runs on the main thread.
 */
package com.hm.raft.model;

import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.hm.raft.common.Constants;
import com.hm.raft.model.dto.requestdto.GoogleTokenRequestDTO;
import com.hm.raft.model.listener.IModelListener;
import com.hm.raft.model.webservice.CustomException;

import java.io.IOException;

public class GoogleOAuthLoginModel implements Constants {

    private IModelListener apiListener;

    public GoogleOAuthLoginModel(IModelListener apiListener){
        this.apiListener = apiListener;
    }

    public void getAccessToken(final GoogleTokenRequestDTO googleTokenRequestDTO){

        new AsyncTask<GoogleTokenRequestDTO, Void, Object>(){

            @Override
            protected Object doInBackground(GoogleTokenRequestDTO... params) {
                GoogleTokenRequestDTO requestDTO = params[0];
                String authToken;
                // UserRecoverableAuthException is a subclass of GoogleAuthException, so it has to
                // be caught first; its recovery Intent becomes the task result instead of a token.
                try{
                    authToken = GoogleAuthUtil.getToken(requestDTO.getContext(),requestDTO.getEmailId(), requestDTO.getScope() );
                    return authToken;
                }catch (UserRecoverableAuthException userAuthEx) {

                    // Hand the recovery intent to the listener
                    return userAuthEx.getIntent();
                } catch (IOException transientEx) {
                    transientEx.printStackTrace();

                } catch (GoogleAuthException authEx) {
                    authEx.printStackTrace();
                }
                // IO errors and other auth errors fall through to null, which onPostExecute turns
                // into an "Access Failure." error.
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if(result == null){
                    apiListener.onFailureApi(new CustomException(ErrorConstants.ERROR, "Access Failure."));
                }else{
                    // The result here is either a token String or a recovery Intent, so the
                    // listener must check its type.
                    apiListener.onSuccessfulApi(result);
                }
            }
        }.execute(googleTokenRequestDTO);

    }
}
