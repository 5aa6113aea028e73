/*
 * Checks feedback on the 意见反馈 screen. A type must be chosen before the text is checked, and the
 * text must be more than 5 and fewer than 800 characters and not empty. A valid submission shows a
 * thank-you toast and closes the screen.
 */
package com.dortefen.dswuxian.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dortefen.dswuxian.wh.activity.SuggestActivity;

import org.junit.Test;

/** 意见反馈: feedback of a chosen type. */
public class FeedbackTest extends JobTest {
    @Test
    public void feedbackOfAChosenTypeIsSent() {
        logIn();
        // The cityId extra is passed to the screen, and the second type button stands for "订单问题".
        play("open SuggestActivity cityId=1", "click suggest_type_ly", "click suggest_type_rbt2");
        assertEquals("订单问题", phone.text("suggest_type_value_tv"));
        play("type suggest_commit_message 派单地址经常不准确，希望改进", "click suggest_commit_btn_sure");
        assertEquals("反馈成功，感谢您的意见", phone.toast());
        assertFalse(phone.top() instanceof SuggestActivity);
    }

    @Test
    public void theTypeAndTheLengthOfTheTextAreChecked() {
        logIn();
        // Valid text is refused without a type, so the type is checked first.
        play("open SuggestActivity cityId=1", "type suggest_commit_message 派单地址不准确", "click suggest_commit_btn_sure");
        assertEquals("请选择反馈类型！", phone.toast());
        // "不准确" is 3 characters, below the minimum.
        play("click suggest_type_ly", "click suggest_type_rbt6", "type suggest_commit_message 不准确", "click suggest_commit_btn_sure");
        assertEquals("输入字数需大于5个！", phone.toast());
        // new String(new char[801]) is 801 NUL characters, each replaced by '长', giving one
        // character past the limit.
        play("type suggest_commit_message " + new String(new char[801]).replace('\0', '长'), "click suggest_commit_btn_sure");
        assertEquals("输入字数需小于800个！", phone.toast());
        // A type step with no text empties the field, which the empty check catches.
        play("type suggest_commit_message", "click suggest_commit_btn_sure");
        assertEquals("反馈意见不能为空！", phone.toast());
    }
}
