/*
 * Checks the JSON envelope of a server response and returns only its "data" string. Used as a
 * mapping step for HTTP responses. A non-zero "code" fails the stream with an ApiException
 * carrying "codeMsg". If the envelope also has "vCode" and "vCodeMsg" and vCode is one of 3, 31,
 * 32, 22 or -1, the verification-code flow starts first, using the context, fragment and
 * requestCode set on this parser.
 */
package com.dortefen.dswuxian.wh.loading;

import android.content.Context;

import com.dortefen.dswuxian.wh.fragment.BaseFragment;
import com.ralsario.myretrofitlib.http.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import org.json.JSONObject;

public final class ResponseParser implements Function<String, String> {
    /**
     * These public fields must be set before the response arrives; they are passed as they stand
     * to the verification-code handler.
     */
    public BaseFragment fragment;
    public Context context;
    public int requestCode = 0;


    @Override
    public String apply(@NonNull String s) throws Exception {
        JSONObject jsonObject = new JSONObject(s);
        // getInt and getString throw JSONException when the key is absent, which also fails the
        // stream.
        int code = jsonObject.getInt("code");
        String codeMsg = jsonObject.getString("codeMsg");
        if (jsonObject.has("vCode") && jsonObject.has("vCodeMsg")) {
            int vCode = jsonObject.getInt("vCode");
            String vCodeMsg = jsonObject.getString("vCodeMsg");
            if (vCode != 0) {
                // Other non-zero vCode values are ignored. The check runs before the code check,
                // so verification can start even when this call then throws.
                if (vCode == 3 || vCode == 31 || vCode == 32 || vCode == 22 || vCode == -1) {
                    VerifyCodeHandler.getInstance().requestWithVerificationCode(context, fragment, vCodeMsg, vCode, requestCode);
                }
            }
        }
        if (code != 0) {
            throw new ApiException(codeMsg);
        }

        // A response with code 0 but no "data" key still throws JSONException.
        return jsonObject.getString("data");
    }

}
