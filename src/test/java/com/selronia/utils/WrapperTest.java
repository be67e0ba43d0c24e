package com.selronia.utils;

import cn.hutool.crypto.asymmetric.KeyType;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WrapperTest {

    @Retention(RetentionPolicy.RUNTIME)
    @interface Label {
        String value();
    }

    @Label("wrapped")
    static class Labelled {
    }

    @TempDir
    File dir;

    @Test
    void aesDecryptsWhatItEncrypts() {
        AESUtil aes = new AESUtil();
        String hex = aes.encryptHex("secret text");
        assertNotEquals("secret text", hex);
        assertEquals("secret text", aes.decryptStr(hex));
    }

    @Test
    void rsaPrivateKeyDecryptsWhatThePublicKeyEncrypts() {
        RSAUtil rsa = new RSAUtil();
        String base64 = rsa.encryptBase64("secret text", KeyType.PublicKey);
        assertEquals("secret text", rsa.decryptStr(base64, KeyType.PrivateKey));
    }

    @Test
    void annotationValueIsRead() {
        assertEquals("wrapped", AnnotationUtil.getAnnotationValue(Labelled.class, Label.class));
    }

    @Test
    void classIsLoadedAndNamed() {
        assertSame(StrUtil.class, ClassUtil.loadClass("com.selronia.utils.StrUtil"));
        assertEquals("CollectUtil", ClassUtil.getClassName(CollectUtil.class, true));
    }

    @Test
    void dateIsParsedOffsetAndFormatted() {
        assertEquals("2024-03-01", DateUtil.formatDate(DateUtil.offsetDay(DateUtil.parseDate("2024-02-28"), 2)));
    }

    @Test
    void fileIsWrittenAndReadBack() {
        File file = new File(dir, "sub/note.txt");
        FileUtil.writeUtf8String("héllo", file);
        assertEquals("héllo", FileUtil.readUtf8String(file));
    }

    @Test
    void httpGetReadsTheBody() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hello", exchange -> {
            byte[] body = ("hi " + exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/hello?name=x";
            assertEquals("hi name=x", HttpUtil.get(url));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void mapValueIsConverted() {
        assertEquals("7", MapUtil.getStr(MapUtil.of("k", 7), "k"));
    }

    @Test
    void arrangementAndCombinationCounts() {
        assertEquals(20, MathUtil.arrangementCount(5, 2));
        assertEquals(10, MathUtil.combinationCount(5, 2));
    }

    @Test
    void objectDefaultsAndEmptiness() {
        assertEquals("d", ObjectUtil.defaultIfNull(null, "d"));
        assertTrue(ObjectUtil.isEmpty(""));
        assertFalse(ObjectUtil.isEmpty("x"));
    }

    @Test
    void randomValuesStayInBounds() {
        for (int i = 0; i < 100; i++) {
            int n = RandomUtil.randomInt(3, 7);
            assertTrue(n >= 3 && n < 7, "out of bounds: " + n);
        }
        assertEquals(8, RandomUtil.randomString(8).length());
    }

    @Test
    void regularExpressionGroupIsExtracted() {
        assertEquals("34", RegularUtil.get("(\\d+)-(\\d+)", "tel 12-34", 2));
    }

    @Test
    void ipv4IsConvertedToLongAndBack() {
        assertEquals(2130706433L, RemotingUtil.ipv4ToLong("127.0.0.1"));
        assertEquals("127.0.0.1", RemotingUtil.longToIpv4(2130706433L));
    }

    @Test
    void stringIsFormatted() {
        assertEquals("a and b", StrUtil.format("{} and {}", "a", "b"));
    }

    @Test
    void systemPropertyIsRead() {
        assertEquals(System.getProperty("java.version"), SystemUtil.get("java.version"));
    }
}
