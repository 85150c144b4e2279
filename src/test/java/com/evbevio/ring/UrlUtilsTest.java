package com.evbevio.ring;

import android.content.Context;
import android.os.Build;

import com.evbevio.ring.utils.RequestDao;
import com.evbevio.ring.utils.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Job 15: the URL and request helpers. */
@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    @Test
    public void signedListUrlCarriesTheMd5OfItsParameters() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String core = RequestDao.getPageInfo("1", "50", "003007", "TH");
        assertEquals("&pageNo=1&pageSize=50&categoryId=003007&language=TH", core);
        String url = UrlUtils.PinjieUrl(UrlUtils.GET_CONTENT_LIST, core, context);
        Matcher m = Pattern.compile("\\?(appId=YOUR_APP_KEY&method=content\\.audio\\.list&ts=\\d+&f=json&v=1)"
                + "&s=([0-9A-F]{32})&secret=YOUR_SECRET" + Pattern.quote(core) + "&callback=\\?").matcher(url);
        assertTrue(url, m.matches());
        byte[] md5 = MessageDigest.getInstance("MD5").digest((m.group(1) + "&pdfjpgimggif=true").getBytes("UTF-8"));
        assertEquals(String.format("%032X", new BigInteger(1, md5)), m.group(2));
        assertEquals("1", UrlUtils.getVersionCode(context));
    }

    @Test
    public void payUrlUserInfoAndMissingMetaData() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("http://pay.ringtone.example/in?method=pay", RequestDao.PinZhuangPayUrl("?method=pay"));
        String user = UrlUtils.addUser(context);
        assertTrue(user, user.startsWith("&deviceId="));
        assertTrue(user, user.contains("&imsi=0&areaCode="));
        assertTrue(user, user.contains("&phoneOS=" + Build.VERSION.RELEASE + "&phoneType=" + Build.MODEL + "&"));
        try {
            UrlUtils.getMetaDataValue("NO_SUCH_KEY", context);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("'NO_SUCH_KEY' is not defined"));
        }
    }
}
