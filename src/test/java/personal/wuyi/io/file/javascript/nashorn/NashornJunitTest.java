/*
 * Checks NashornUtil path lookups and calls against a Nashorn engine that evaluates
 * javascript/util.js from the working directory before each test; the expected values come from
 * that script.
 */
package personal.wuyi.io.file.javascript.nashorn;

import java.io.FileReader;
import java.io.IOException;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import junitx.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class NashornJunitTest {
    private ScriptEngine engine;

    @Before
    public void initialize() throws IOException, ScriptException {
        // getEngineByName returns null when no Nashorn engine is registered, and eval would then
        // throw NullPointerException.
        engine = new ScriptEngineManager().getEngineByName("nashorn");
        try (FileReader reader = new FileReader("javascript/util.js")) {
            engine.eval(reader);
        }
    }

    @Test
    public void getMemberTest() {
        Assert.assertEquals("wwww", (String) NashornUtil.getMember(engine, "util.string.value"));
        Assert.assertEquals("abc", (String) NashornUtil.getMember(engine, "sss"));
        Assert.assertEquals("222", (String) NashornUtil.getMember(engine, "util.tag"));
    }

    @Test
    public void callMemberTest() throws NoSuchMethodException, ScriptException {
        // Arguments are passed through as given, so the repeat count reaches the script as the
        // string "3".
        Assert.assertEquals("abcabcabc", (String) NashornUtil.callMember(engine, "util.string.repeat", "abc", "3"));
        Assert.assertEquals("222XXX222", (String) NashornUtil.callMember(engine, "test", "XXX"));
        // util.wrap reads this.tag, so it passes only when "this" is util.
        Assert.assertEquals("222YYY222", (String) NashornUtil.callMember(engine, "util.wrap", "YYY"));
    }
}
