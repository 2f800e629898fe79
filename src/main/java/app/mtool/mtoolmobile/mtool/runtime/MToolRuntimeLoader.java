/*
 * Loads the runtime that UIManager forwards to, and calls its methods by name.
 */
package app.mtool.mtoolmobile.mtool.runtime;

import android.content.Context;

public class MToolRuntimeLoader {
    public static Object load(Context context) {
        try {
            // The class is looked up by name at run time and needs a public constructor that takes
            // a Context.
            return Class.forName("app.mtool.mtoolmobile.mtool.runtime.MToolRuntime").getConstructor(Context.class).newInstance(context);
        } catch (Exception error) {
            throw failure("load", error);
        }
    }

    public static Object invoke(Object runtime, String name, Class<?>[] parameterTypes, Object... args) {
        try {
            // getMethod finds only public methods with these exact parameter types; a void method
            // returns null.
            return runtime.getClass().getMethod(name, parameterTypes).invoke(runtime, args);
        } catch (Exception error) {
            throw failure(name, error);
        }
    }

    private static RuntimeException failure(String name, Exception error) {
        // A method that throws arrives wrapped in InvocationTargetException, and a
        // RuntimeException cause is rethrown unchanged; a missing method has no cause, so it gets
        // wrapped with a message ending in the name, such as ": getRootLayout".
        Throwable cause = error.getCause();
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        return new RuntimeException("Failed to invoke MTool runtime method: " + name, error);
    }
}
