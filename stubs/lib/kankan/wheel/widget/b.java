package kankan.wheel.widget;

/**
 * Stand-in for android-wheel's scrolling listener (OnWheelScrollListener, obfuscated here as b):
 * told when the user starts turning the wheel and when it has stopped.
 */
public interface b {
    /** scrolling started */
    void a();

    /** scrolling finished: the wheel rests on its current item */
    void a(WheelView wheel);
}
