/*
 * Resolves dot-separated paths such as "util.string.value" against a script engine's global
 * bindings, either reading the final member or calling it as a function. The engine overloads take
 * the first segment from the engine, cast it to ScriptObjectMirror, and hand the rest of the path
 * to the mirror overloads. The mirror overloads step through one segment per call until a single
 * name is left. A segment that is missing along the way yields null rather than an exception,
 * while a segment holding a non-object value makes the cast throw ClassCastException.
 */
package personal.wuyi.io.file.javascript.nashorn;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.openjdk.nashorn.api.scripting.ScriptObjectMirror;

public class NashornUtil {

    /**
     * For "util.string.value" the engine yields util, and the mirror overload then resolves
     * "string.value" on it.
     */
    public static Object getMember(ScriptEngine engine, String call) {
        if (call.contains(".")) {
            String currentProperty = call.substring(0, call.indexOf("."));
            ScriptObjectMirror objectMirror = (ScriptObjectMirror) engine.get(currentProperty);
            if (objectMirror != null) {
                if (objectMirror.isExtensible()) {
                    return getMember(objectMirror, call.substring(call.indexOf(".") + 1));
                } else {
                    return objectMirror;
                }
            } else {
                return null;
            }
        } else {
            return engine.get(call);
        }
    }

    public static Object getMember(ScriptObjectMirror objectMirror, String call) {
        // A path without a dot names a member of this object, as the last part of "a.b" does.
        if (!call.contains(".")) {
            return objectMirror.getMember(call);
        }
        String currentProperty = call.substring(0, call.indexOf("."));
        ScriptObjectMirror newObjectMirror = (ScriptObjectMirror) objectMirror.getMember(currentProperty);
        if (newObjectMirror != null) {
            String newCall = call.substring(call.indexOf(".") + 1);
            // Recursion happens only while a dot remains, so for "string.value" the member
            // "string" is fetched and then "value" is read from it directly.
            if (objectMirror.isExtensible() && newCall.contains(".")) {
                return getMember(newObjectMirror, newCall);
            } else {
                return newObjectMirror.getMember(newCall);
            }
        } else {
            return null;
        }
    }

    public static Object callMember(ScriptEngine engine, String call, Object... args) throws NoSuchMethodException, ScriptException {
        if (call.contains(".")) {
            String currentProperty = call.substring(0, call.indexOf("."));
            ScriptObjectMirror objectMirror = (ScriptObjectMirror) engine.get(currentProperty);
            if (objectMirror != null) {
                if (objectMirror.isExtensible()) {
                    return callMember(objectMirror, call.substring(call.indexOf(".") + 1), args);
                } else {
                    return objectMirror;
                }
            } else {
                return null;
            }
        } else {
            // A bare name is invoked as a global function through Invocable, so the engine must
            // implement that interface.
            return ((Invocable) engine).invokeFunction(call, args);
        }
    }

    public static Object callMember(ScriptObjectMirror objectMirror, String call, Object... args) throws NoSuchMethodException, ScriptException {
        // Like getMember, a path without a dot is called as a method of this object.
        if (!call.contains(".")) {
            return objectMirror.callMember(call, args);
        }
        String currentProperty = call.substring(0, call.indexOf("."));
        ScriptObjectMirror newObjectMirror = (ScriptObjectMirror) objectMirror.getMember(currentProperty);
        if (newObjectMirror != null) {
            String newCall = call.substring(call.indexOf(".") + 1);
            if (objectMirror.isExtensible() && newCall.contains(".")) {
                return callMember(newObjectMirror, newCall, args);
            } else {
                // Calling through the owning mirror runs the function with this bound to
                // newObjectMirror.
                return newObjectMirror.callMember(newCall, args);
            }
        } else {
            return null;
        }
    }
}
