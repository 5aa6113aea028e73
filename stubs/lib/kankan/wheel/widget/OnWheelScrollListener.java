package kankan.wheel.widget;

/**
 * Stand-in for android-wheel's scrolling listener (OnWheelScrollListener):
 * told when the user starts turning the wheel and when it has stopped.
 */
public interface OnWheelScrollListener {
    /** scrolling started */
    void onScrollingStarted();

    /** scrolling finished: the wheel rests on its current item */
    void onScrollingFinished(WheelView wheel);
}
