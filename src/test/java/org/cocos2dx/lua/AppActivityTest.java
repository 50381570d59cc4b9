package org.cocos2dx.lua;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppActivityTest extends AppCase {
    private static final String PARAMS = "{\"p0\":\"0\",\"p1\":\"1\",\"p2\":\"%s\",\"p3\":\"0\",\"p4\":\"0\",\"p5\":\"0\"}";

    @Test
    public void launchLinkAndLaterLinkReachLua() {
        launch(link("123456"));
        GameUtilsManager.doGetWebLaunchParam(5);
        controller.newIntent(link("654321"));
        assertEquals(asList("call 5 " + String.format(PARAMS, "123456"), "call 5 " + String.format(PARAMS, "654321")), lua());
    }

    @Test
    public void launchWithoutLinkOrRoomCodeSendsNothing() {
        GameUtilsManager.doGetWebLaunchParam(5);
        assertTrue(lua().isEmpty());
    }
}
