/*
 * Lets JUnit run test classes inside one headless MicroEmulator. The first runner built starts the
 * emulator with HostMidlet and keeps its class loader. Each runner loads its test class again
 * through that loader, creates instances of that copy and invokes test methods on it by name.
 * Tests and the program's classes thus share one set of statics and the phone's Display.
 */
package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.lcdui.Display;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.util.DeviceEntry;

/**
 * Runs a test class inside MicroEmulator's headless phone: the class is loaded by the emulator's
 * MIDlet class loader, as the phone loads the program, while HostMidlet runs with the JAD
 * src/test/resources/test.jad, RMS in memory and file:/// roots under target/filesystem.
 */
public final class EmulatorRunner extends BlockJUnit4ClassRunner {
    /**
     * Set once, by the first runner, and used for every test class after it.
     */
    private static ClassLoader midletLoader;

    /**
     * Maps each test class as JUnit loaded it to its copy from the emulator's loader.
     */
    private static final Map<Class<?>, Class<?>> loaded = new HashMap<Class<?>, Class<?>>();

    public EmulatorRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        loaded.put(testClass, inEmulator(testClass));
    }

    protected Object createTest() throws Exception {
        return loaded.get(getTestClass().getJavaClass()).newInstance();
    }

    /**
     * The FrameworkMethod belongs to JUnit's copy of the class, so the method is looked up again
     * on the emulator's instance; the cause of an InvocationTargetException is rethrown so a
     * failed assert reports as itself.
     */
    protected org.junit.runners.model.Statement methodInvoker(final org.junit.runners.model.FrameworkMethod method, final Object test) {
        return new org.junit.runners.model.Statement() {
            public void evaluate() throws Throwable {
                try {
                    test.getClass().getMethod(method.getName()).invoke(test);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        };
    }

    public static Display display() {
        return HostMidlet.display;
    }

    /**
     * Synchronized so runners built at the same time start only one emulator.
     */
    private static synchronized Class<?> inEmulator(Class<?> testClass) throws InitializationError {
        try {
            if (midletLoader == null) {
                System.setProperty("java.awt.headless", "true");
                ClassLoader own = EmulatorRunner.class.getClassLoader();
                // The directories holding strings.txt and test.jad give the program's classes and
                // the test classes for the app class path.
                String classes = new File(own.getResource("strings.txt").toURI()).getParent();
                String testClasses = new File(own.getResource("test.jad").toURI()).getParent();
                Object headless = Class.forName("org.microemu.app.Headless").newInstance();
                // The Common instance sits in Headless's private emulator field.
                Field field = headless.getClass().getDeclaredField("emulator");
                field.setAccessible(true);
                Common common = (Common) field.get(headless);
                List<String> args = new ArrayList<String>(Arrays.asList("--rms", "memory", "--appclassloader", "delegating",
                    "--appclasspath", classes + File.pathSeparator + testClasses,
                    "--propertiesjad", testClasses + "/test.jad", HostMidlet.class.getName()));
                common.initParams(args, new DeviceEntry("Default device", null,
                    "org/microemu/device/default/device.xml", true, false),
                    Class.forName("org.microemu.device.j2se.J2SEDevice"));
                // File roots live in a filesystem directory beside the classes directory, with one
                // root named c.
                File root = new File(classes, "../filesystem");
                new File(root, "c").mkdirs();
                Map<String, String> fs = new HashMap<String, String>();
                fs.put("fsRoot", root.getCanonicalPath());
                common.registerImplementation("org.microemu.cldc.file.FileSystem", fs, false);
                common.initMIDlet(true);
                midletLoader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
            }
            return midletLoader.loadClass(testClass.getName());
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }
}
