/*
 * Tests the HTTP client library against a JDK HttpServer on a free local port. The server logs
 * each request as method, path, body and any Range header, and keeps the headers of the last
 * request. Requests run asynchronously, so run blocks on a latch until the callback comes and
 * turns it into one string. The tests cover JSON posts with success and failure bodies, image
 * fetches through the disk cache, eviction in the LRU disk cache, and tagged tasks leaving the
 * dispatcher. They also cover downloads that are paused and continued, including one paused while
 * still queued.
 */
package com.transsion.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.transsion.http.builder.ImageRequestBuilder;
import com.transsion.http.cache.DataCacheWriter;
import com.transsion.http.cache.ByteBufferEncoder;
import com.transsion.http.cache.DiskCacheFactory;
import com.transsion.http.cache.IDiskCache;
import com.transsion.http.dispatch.TaskDispatcher;
import com.transsion.http.impl.DownloadCallback;
import com.transsion.http.impl.StringCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    /**
     * The /file route serves this array, either whole or from a Range offset, and every test
     * refills it.
     */
    private static final byte[] FILE = new byte[100_000];
    private HttpServer server;
    private String base;
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private final Map<String, String> lastHeaders = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < FILE.length; i++) {
            // Each byte depends on its position, so a resumed download that wrote bytes at the
            // wrong offset would fail the final array comparison.
            FILE[i] = (byte) (i * 31);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = read(exchange.getRequestBody());
            String range = exchange.getRequestHeaders().getFirst("Range");
            seen.add(exchange.getRequestMethod() + " " + path + " " + new String(body, "UTF-8") + (range == null ? "" : " " + range));
            // Header names are lowercased so the tests can look them up however the client cased
            // them. Only the first value of each header is kept.
            exchange.getRequestHeaders().forEach((k, v) -> lastHeaders.put(k.toLowerCase(), v.get(0)));
            int status = 200;
            byte[] answer = ("answer " + path).getBytes("UTF-8");
            if (path.equals("/fail")) {
                status = 500;
                answer = "{\"code\":\"E1\"}".getBytes("UTF-8");
            } else if (path.equals("/file")) {
                // Stripping every non-digit turns "bytes=40000-" into offset 40000, and the reply
                // then starts there with status 206. This holds only for an open range like that
                // one.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                status = range == null ? 200 : 206;
                answer = java.util.Arrays.copyOfRange(FILE, from, FILE.length);
            }
            // A positive length is sent as Content-Length. A zero would make the JDK server use
            // chunked encoding, which happens here only if a Range starts at the end of the file.
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the call and answers "status|body|ok", or "status|body|failed" on a failure. */
    private static String run(RequestCall call) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        call.execute(new StringCallback(true) {
            @Override
            public void onSuccess(int statusCode, String body) {
                result.set(statusCode + "|" + body + "|ok");
                done.countDown();
            }

            @Override
            public void onFailure(int statusCode, String body, Throwable throwable) {
                // A failure without a throwable is marked "?" instead of "failed", so the expected
                // strings also check that the client passed the cause.
                result.set(statusCode + "|" + body + "|" + (throwable != null ? "failed" : "?"));
                done.countDown();
            }
        });
        // The wait is bounded at 10 s, so a missing callback fails here instead of hanging. The
        // result is read only after the latch, which makes the callback's write visible.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void postJsonSendsHeadersAndBodyAndFailuresCarryTheirBody() throws Exception {
        String ok = run(HttpClient.postJson().url(base + "/echo").addHeader("x-demo", "1").content("{\"a\":1}").build());
        assertEquals("200|answer /echo|ok", ok);
        assertEquals("POST /echo {\"a\":1}", seen.get(0));
        assertEquals("1", lastHeaders.get("x-demo"));
        assertTrue(lastHeaders.get("content-type").startsWith("application/json"));

        assertEquals("500|{\"code\":\"E1\"}|failed", run(HttpClient.postJson().url(base + "/fail").content("{}").build()));
    }

    @Test
    public void imageIsFetchedOnceThenServedFromTheDiskCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With fetchFilePath set, the success body is the cached file's path instead of the
        // response text.
        String first = run(new ImageRequestBuilder(context).url(base + "/img.png").cache(true).fetchFilePath(true).build());
        String second = run(new ImageRequestBuilder(context).url(base + "/img.png").cache(true).fetchFilePath(true).build());
        assertEquals(first, second);
        // Only one request reached the server, so the second call was answered from the disk cache
        // with the same path.
        assertEquals(1, seen.size());
        String path = first.split("\\|")[1];
        assertEquals("answer /img.png", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));

        // A tagged request is kept by its dispatcher only until it has run.
        RequestCall tagged = new ImageRequestBuilder(context).url(base + "/tagged").tag("t").build();
        run(tagged);
        // The dispatcher and its pendingTasks list are private, so they are read by reflection.
        // The live list is then polled for up to 5 s, because the task can leave it after the
        // callback has already come.
        Field dispatcher = RequestCall.class.getDeclaredField("dispatcher");
        dispatcher.setAccessible(true);
        Field tasks = TaskDispatcher.class.getDeclaredField("pendingTasks");
        tasks.setAccessible(true);
        List<?> pending = (List<?>) tasks.get(dispatcher.get(tagged));
        for (long end = System.currentTimeMillis() + 5000; !pending.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertTrue(pending.isEmpty());
    }

    @Test
    public void lruDiskCacheEvictsTheLeastRecentlyUsedPastItsSize() {
        Context context = RuntimeEnvironment.getApplication();
        IDiskCache cache = new DiskCacheFactory(context).getDiskCache(25, 60_000, false);
        UrlKey a = new UrlKey("http://x/a"), b = new UrlKey("http://x/b"), c = new UrlKey("http://x/c");
        for (UrlKey key : new UrlKey[]{a, b}) {
            cache.put(key, new DataCacheWriter(ByteBuffer.wrap(new byte[10]), new ByteBufferEncoder()));
        }
        // Reading a makes it the more recently used of the two, so b is the entry dropped when c
        // is put.
        assertNotNull(cache.get(a));
        cache.put(c, new DataCacheWriter(ByteBuffer.wrap(new byte[10]), new ByteBufferEncoder()));
        cache.closeWriter();

        IDiskCache reopened = new DiskCacheFactory(context).getDiskCache(25, 60_000, false);
        assertNull(reopened.get(b));
        assertNotNull(reopened.get(a));
        assertNotNull(reopened.get(c));

        // A write that fails stores nothing and gives no path.
        UrlKey d = new UrlKey("http://x/d");
        // The writer reports failure, so put returns null and no entry for d is kept.
        assertNull(reopened.put(d, new DataCacheWriter(ByteBuffer.wrap(new byte[10]), new ByteBufferEncoder()) {
            @Override
            public boolean write(File file) {
                return false;
            }
        }));
        assertNull(reopened.get(d));
    }

    /** A download into its file whose end is awaited. */
    private static class Download extends DownloadCallback {
        /**
         * Only onSuccess counts this down, so a failed download shows up as an await that times
         * out.
         */
        final CountDownLatch done = new CountDownLatch(1);

        Download(File file) {
            super(file);
        }

        @Override
        public void onSuccess(int statusCode, File file) {
            done.countDown();
        }

        @Override
        public void onFailure(int statusCode, Throwable throwable) {
        }
    }

    @Test
    public void downloadIsWrittenWholeAndAPausedOneContinuesIntoTheSameFile() throws Exception {
        DownloadEngineEx engine = DownloadEngineEx.getEngine("test", 2);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "file.bin");
        CountDownLatch paused = new CountDownLatch(1);
        Download download = new Download(file) {
            @Override
            public void onProgress(long downloaded, long total) {
                // The latch makes this run once: pauseLoad is called on the first progress report
                // only, and later reports do nothing.
                if (paused.getCount() == 1) {
                    engine.pauseLoad("dl");
                    paused.countDown();
                }
            }
        };
        engine.execute(new ImageRequestBuilder(null).url(base + "/file").tag("dl").build(), download);
        assertTrue(paused.await(10, TimeUnit.SECONDS));
        // The file is only partly written at the pause, and continueLoad has to resume from that
        // point.
        assertTrue(file.length() < FILE.length);
        engine.continueLoad("dl");
        assertTrue(download.done.await(10, TimeUnit.SECONDS));
        assertArrayEquals(FILE, Files.readAllBytes(file.toPath()));
        // The first request carries no Range header. The second asks for the bytes after the part
        // already on disk, so the file is continued and not fetched again.
        assertEquals("GET /file ", seen.get(0));
        assertTrue(seen.get(1).startsWith("GET /file  bytes="));
    }

    @Test
    public void aDownloadPausedWhileQueuedWaitsForContinueLoadThenIsWrittenWhole() throws Exception {
        // With a single worker, b and "after" wait behind a. The first progress report for a
        // blocks until b has been paused.
        DownloadEngineEx engine = DownloadEngineEx.getEngine("one thread", 1);
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        CountDownLatch queued = new CountDownLatch(1);
        engine.execute(new ImageRequestBuilder(null).url(base + "/file").tag("a").build(), new Download(new File(dir, "a.bin")) {
            @Override
            public void onProgress(long downloaded, long total) {
                try {
                    queued.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        });
        Download b = new Download(new File(dir, "b.bin"));
        engine.execute(new ImageRequestBuilder(null).url(base + "/file").tag("b").build(), b);
        engine.pauseLoad("b");
        Download after = new Download(new File(dir, "after.bin"));
        engine.execute(new ImageRequestBuilder(null).url(base + "/file").build(), after);
        queued.countDown();

        // The engine's one thread has passed b once "after" is done.
        assertTrue(after.done.await(10, TimeUnit.SECONDS));
        // b's file does not exist yet, so pausing a queued task stops it before any byte is
        // written.
        assertFalse(b.getFile().exists());
        engine.continueLoad("b");
        assertTrue(b.done.await(10, TimeUnit.SECONDS));
        assertArrayEquals(FILE, Files.readAllBytes(b.getFile().toPath()));
    }
}
