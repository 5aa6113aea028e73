package standin.device;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The phone's runtime: Robolectric, with three changes.
 * - org.apache.http comes from httpclient 4.5.14, not from android-all's partial legacy copy (which
 *   breaks DefaultHttpClient's https).
 * - standin.server is loaded once for the JVM, so the stand-in server and its data are the same for
 *   every sandbox.
 * - every test method gets its own sandbox, so the app starts in a fresh process each time, as on a
 *   phone: no static state of one run is seen by the next.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .doNotAcquirePackage("standin.server")
                .doNotAcquireClass("standin.process." + method.getDeclaringClass().getName() + "." + method.getName())
                .build();
    }
}
