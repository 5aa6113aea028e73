/*
 * Unchecked exception for failures that the server reports. HttpMethod throws it with the server's
 * codeMsg. The int constructor turns a code into display text through getApiExceptionMessage.
 */
package com.ralsario.myretrofitlib.http;

/**
 * 功能：自定义异常
 */
public class ApiException extends RuntimeException{
    public static final int USER_NOT_EXIST = 100;
    public static final int WRONG_PASSWORD = 101;

    /**
     * 构造方法
     */
    public ApiException(int resultCode) {
        this(getApiExceptionMessage(resultCode));
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    private static String getApiExceptionMessage(int code) {
        // For WRONG_PASSWORD the message keeps this initial value. USER_NOT_EXIST and every other
        // code get the same fixed text from their branches.
        String message = "";
        //可以根据code把服务器返回的code码转换成我们需要的字符串显示客户端
        switch (code) {
            case USER_NOT_EXIST:
                message = "网络错误";
                break;

            case WRONG_PASSWORD:

                break;

            default:
                message = "网络错误";
                break;
        }
        return message;
    }
}
