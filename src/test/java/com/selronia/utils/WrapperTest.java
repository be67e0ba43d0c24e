/*
 * Checks each thin wrapper in the package with one round trip or one known value: encrypt then
 * decrypt, write then read, archive then extract, encode then decode. HTTP and SMTP servers run on
 * loopback on ports the system picks, and files go to a JUnit temporary directory, so no outside
 * service is needed.
 */
package com.selronia.utils;

import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.extra.mail.MailAccount;
import cn.hutool.poi.excel.ExcelWriter;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WrapperTest {

    /**
     * Runtime retention is needed, or reflection could not see the annotation at all.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Label {
        String value();
    }

    @Label("wrapped")
    static class Labelled {
    }

    /**
     * JUnit injects a fresh directory for each test and removes it afterwards.
     */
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
        // Encrypting with the public key and decrypting with the private key of the same instance
        // shows both belong to one key pair.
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
        // The true flag gives the simple name, without the package.
        assertEquals("CollectUtil", ClassUtil.getClassName(CollectUtil.class, true));
    }

    @Test
    void dateIsParsedOffsetAndFormatted() {
        // The two-day offset crosses the end of February in a leap year, so the expected day shows
        // the leap day is counted.
        assertEquals("2024-03-01", DateUtil.formatDate(DateUtil.offsetDay(DateUtil.parseDate("2024-02-28"), 2)));
    }

    @Test
    void fileIsWrittenAndReadBack() {
        // The sub folder does not exist yet, so the write must create missing parent folders.
        File file = new File(dir, "sub/note.txt");
        FileUtil.writeUtf8String("héllo", file);
        assertEquals("héllo", FileUtil.readUtf8String(file));
    }

    @Test
    void httpGetReadsTheBody() throws Exception {
        // Port 0 lets the system choose a free port, read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hello", exchange -> {
            // Echoes the raw query, so the assertion proves the query string reached the handler.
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
            // Stopping in finally frees the port even when the assertion fails.
            server.stop(0);
        }
    }

    @Test
    void mapValueIsConverted() {
        assertEquals("7", MapUtil.getStr(MapUtil.of("k", 7), "k"));
    }

    @Test
    void arrangementAndCombinationCounts() {
        // 5 × 4 = 20 ordered pairs; dividing by 2! = 2 gives 10 unordered ones.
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
            // The lower bound is inclusive and the upper exclusive, as the check expects; a
            // hundred draws make a stray value likely to show.
            int n = RandomUtil.randomInt(3, 7);
            assertTrue(n >= 3 && n < 7, "out of bounds: " + n);
        }
        assertEquals(8, RandomUtil.randomString(8).length());
    }

    @Test
    void regularExpressionGroupIsExtracted() {
        // Group 1 matches 12 and group 2 matches 34, so index 2 picks 34.
        assertEquals("34", RegularUtil.get("(\\d+)-(\\d+)", "tel 12-34", 2));
    }

    @Test
    void ipv4IsConvertedToLongAndBack() {
        // 127 × 2^24 + 1 = 2130706433: the first octet fills the top byte and the last the bottom
        // one.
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

    @Test
    void folderIsArchivedAndExtractedBack() {
        File src = new File(dir, "src");
        FileUtil.writeUtf8String("one", new File(src, "a.txt"));
        FileUtil.writeUtf8String("two", new File(src, "sub/b.txt"));
        File zip = new File(dir, "src.zip");
        CompressUtil.createArchiver(StandardCharsets.UTF_8, "zip", zip).add(src).finish().close();
        File out = new File(dir, "out");
        CompressUtil.createExtractor(StandardCharsets.UTF_8, zip).extract(out);
        // Extracted paths start with src/, so the archive keeps the folder itself as the top
        // entry, not just its contents.
        assertEquals("one", FileUtil.readUtf8String(new File(out, "src/a.txt")));
        assertEquals("two", FileUtil.readUtf8String(new File(out, "src/sub/b.txt")));
    }

    @Test
    void emojiTurnsIntoAliasAndBack() {
        assertEquals("I :smile: tea", EmojiUtil.toAlias("I \ud83d\ude04 tea"));
        assertEquals("I \ud83d\ude04 tea", EmojiUtil.toUnicode("I :smile: tea"));
    }

    @Test
    void qrCodeIsGeneratedAndDecoded() {
        File png = QrCodeUtil.generate("https://example.invalid/q?id=42", 200, 200, new File(dir, "q.png"));
        assertEquals("https://example.invalid/q?id=42", QrCodeUtil.decode(png));
    }

    @Test
    void excelRowsAreWrittenAndReadBack() {
        File xlsx = new File(dir, "rows.xlsx");
        // Quantities are written as strings, so the cells read back as equal String values.
        List<List<Object>> rows = Arrays.asList(Arrays.<Object>asList("name", "qty"),
                Arrays.<Object>asList("apple", "3"), Arrays.<Object>asList("pear", "5"));
        ExcelWriter writer = ExcelUtil.getWriter(xlsx);
        writer.write(rows);
        // Closing comes before reading so the workbook is on disk when the reader opens it.
        writer.close();
        assertEquals(rows, ExcelUtil.getReader(xlsx).read());
    }

    @Test
    void javaScriptIsEvaluated() {
        // 2 * 3 binds first, giving 7; the Number cast accepts whatever numeric type the engine
        // returns.
        assertEquals(7, ((Number) ScriptUtil.eval("1 + 2 * 3")).intValue());
    }

    @Test
    void mailReachesEveryRecipient() throws Exception {
        GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        smtp.start();
        try {
            MailAccount account = new MailAccount();
            account.setHost("127.0.0.1");
            account.setPort(smtp.getSmtp().getPort());
            account.setFrom("sender@example.invalid");
            MailUtil.send(account, Arrays.asList("ann@example.invalid", "bob@example.invalid"), "Hello", "Body text", false);
            MimeMessage[] received = smtp.getReceivedMessages();
            // The server stores one copy per recipient, so two recipients give two received
            // messages.
            assertEquals(2, received.length);
            assertEquals("Hello", received[0].getSubject());
            assertTrue(GreenMailUtil.getBody(received[0]).contains("Body text"));
            // Both addresses sit in the To header of one copy, so a single message went to both
            // rather than one per address.
            assertEquals("ann@example.invalid, bob@example.invalid",
                    InternetAddress.toString(received[0].getRecipients(Message.RecipientType.TO)));
        } finally {
            smtp.stop();
        }
    }
}
