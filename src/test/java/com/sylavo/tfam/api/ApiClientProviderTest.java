/*
 * Checks the network layer against a stub server that setUp starts before each test and tearDown
 * stops after it. Each test signs in through TestServer, then calls a service from
 * ApiClientProvider (with or without auth) or the kindred service from ApiServiceProvider, and
 * checks the parsed answer. Calls run synchronously with blockingGet, blockingSingle or execute,
 * so each assertion sees a finished request. The tests also cover the error parser and its
 * fallback, trading an invite for kindred tokens, renewing a refused access token,
 * locale-independent birthday fields and a 200 answer with an empty body.
 */
package com.sylavo.tfam.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.sylavo.tfam.api.service.FammApiService;
import com.sylavo.tfam.api.service.FammApiServiceConstants;
import com.sylavo.tfam.api.structure.Error;
import com.sylavo.tfam.api.structure.FamilyInvite;
import com.sylavo.tfam.api.structure.FamilyManagerInfo;
import com.sylavo.tfam.api.structure.KindredFamily;
import com.sylavo.tfam.testing.TestServer;

import app.cloud.AppSession;
import app.network.ApiClientProvider;
import app.network.ApiServiceProvider;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.HttpException;
import retrofit2.Response;

import stubserver.FammServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientProviderTest {
    private Context context;
    /**
     * Kept so that tearDown can stop the server setUp started.
     */
    private FammServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = TestServer.start(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signedInUserReadsTheFamilyTheServerStored() throws Exception {
        int userId = TestServer.signIn(context, server);
        // A kid is stored first so that the read below has one to return at index 0.
        ApiClientProvider.getApiService(context).createKid(1, "Hana", "", "", "2024-05-01", "").blockingGet();

        FamilyManagerInfo info = ApiClientProvider.getApiService(context).getFamilyManagerInfoWithLocalCache().blockingGet();

        assertEquals(userId, info.getUser().getUserId());
        assertEquals("Hana", info.getFamily().getKids().get(0).getNickname());
        // The answer is kept for FamilyManager's offline fallback, under the full url.
        FamilyManagerInfo cached = Utils.getCachedResponseFromCacheDbNonThrowable(context, userId,
                ApiClientProvider.getServerConfig(context).getUrl().replaceAll("/$", "")
                        + FammApiServiceConstants.FAMILY_MANAGER_API_PATH, FamilyManagerInfo.class);
        // The cache key is the server url with one trailing slash removed plus the API path, so a
        // base url ending in a slash does not give a double slash. Matching kid ids shows the
        // cached entry holds this answer.
        assertEquals(info.getFamily().getKids().get(0).getKidId(), cached.getFamily().getKids().get(0).getKidId());
    }

    @Test
    public void wrongTokenIsRefusedAndTheServersErrorIsParsed() throws Exception {
        int userId = TestServer.signIn(context, server);
        // The session keeps the user id but takes a token the server does not hold, so the next
        // authenticated call is refused.
        AppSession.Companion.getInstance().saveSession(context, userId, "not-the-token");
        try {
            ApiClientProvider.getApiService(context).getMe().blockingGet();
            // Reached only if no HttpException is thrown; the AssertionError from fail is not
            // caught by the catch below.
            fail("a wrong token must be refused");
        } catch (HttpException e) {
            // The 401 body is parsed into the server's own code and message rather than into the
            // fallback tested next.
            Error error = ApiClientProvider.parseHttpError(context, e);
            assertEquals(401, e.code());
            assertEquals(Error.ErrorCode.AUTH_ERROR, error.getCode());
            assertEquals("Authentication failed.", error.getMessage());
        }
    }

    @Test
    public void unreadableErrorsFallBackTo101001() {
        // An HTML page cannot be read as an error body; the parser is expected to return the
        // fallback error rather than throw.
        Error malformed = ApiClientProvider.parseError(context,
                ResponseBody.create("<html>gateway</html>", MediaType.get("text/html")));
        assertEquals(101001, malformed.getCode());
        assertEquals("Unknown error.", malformed.getMessage());

        // A success Response carries no error body, so parseHttpError has nothing to read and
        // gives the same fallback code.
        Error fromSuccess = ApiClientProvider.parseHttpError(context, new HttpException(Response.success("ok")));
        assertEquals(101001, fromSuccess.getCode());
    }

    @Test
    public void kindredViewerJoinsByInviteAndReadsTheFamily() throws Exception {
        int userId = TestServer.signIn(context, server);
        // execute runs the Retrofit call on this thread; body() is null for a non-2xx answer, so
        // this chain expects the invite to be created.
        FamilyInvite invite = ApiClientProvider.getApiService(context)
                .getKindredInvitationTokenSync(2, "Grandma").execute().body().getFamilyInvite();

        // The invitation code is traded for a refresh token, and that token for an access token,
        // both through the service without auth; each step needs the token from the one before.
        String refreshToken = ApiClientProvider.getNonAuthApiService(context)
                .getKindredRefreshToken(invite.getInvitationCode()).blockingSingle().getRefreshToken().getToken();
        String accessToken = ApiClientProvider.getNonAuthApiService(context)
                .getKindredAccessToken(refreshToken).blockingSingle().getKindredAccessToken().getToken();
        // The kindred service below is expected to take its credentials from these stored tokens.
        FammKindredTokenApiManager tokens = FammKindredTokenApiManager.getInstance(context);
        tokens.setRefreshToken(context, refreshToken);
        tokens.setAccessToken(context, accessToken);

        KindredFamily family = ApiServiceProvider.getKindredApiService(context).getKindredFamily().blockingSingle();

        assertTrue(tokens.isLoggedIn());
        assertEquals("Grandma", family.getKindred().getNickname());
        // The family's first user is the inviter who signed in above.
        assertEquals(userId, family.getFamily().getUsers().get(0).getUserId());
    }

    @Test
    public void refusedKindredAccessTokenIsRenewedWithTheRefreshToken() throws Exception {
        TestServer.signIn(context, server);
        String code = ApiClientProvider.getApiService(context)
                .getKindredInvitationTokenSync(2, "Grandpa").execute().body().getFamilyInvite().getInvitationCode();
        FammKindredTokenApiManager tokens = FammKindredTokenApiManager.getInstance(context);
        // Only the refresh token is real; the access token is a value the server never issued, so
        // the kindred call is refused at first and must renew it before it can answer.
        tokens.setRefreshToken(context, ApiClientProvider.getNonAuthApiService(context)
                .getKindredRefreshToken(code).blockingSingle().getRefreshToken().getToken());
        tokens.setAccessToken(context, "expired");

        KindredFamily family = ApiServiceProvider.getKindredApiService(context).getKindredFamily().blockingSingle();

        assertEquals("Grandpa", family.getKindred().getNickname());
        // The manager now holds a renewed token, not the value set above.
        assertNotNull(tokens.getAccessToken());
        assertNotEquals("expired", tokens.getAccessToken());
    }

    @Test
    public void birthdayIsSentAsAGregorianDateWhateverTheDevicesLocale() {
        java.util.Locale locale = java.util.Locale.getDefault();
        // For th_TH, Java's default calendar is Buddhist, so a date formatted with the default
        // locale would not carry the Gregorian year. The old default is restored in finally for
        // the tests that run after this one.
        java.util.Locale.setDefault(new java.util.Locale("th", "TH"));
        try {
            app.source.BirthdayBoardPreferences board = new app.source.BirthdayBoardPreferences(context);
            board.setInfoBirthday(1577966400000L); // 2020-01-02 12:00 UTC
            // The field map built for the cart must hold the birthday in year-month-day form
            // whatever the locale.
            assertEquals("2020-01-02", com.sylavo.tfam.api.fieldmap.BirthdayBoardCartAddMap.Companion.from("s1", board).get("birthday"));
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }

    @Test
    public void printPhotoAnsweredWithAnEmptyBodySucceeds() {
        // The interceptor answers every request itself with a 200, an empty body and no media
        // type, so no server is reached.
        OkHttpClient empty = new OkHttpClient.Builder().addInterceptor(chain -> new okhttp3.Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(new byte[0], null)).build()).build();
        // The app's own Retrofit factory is used, given that client.
        FammApiService api = FammApi.createRetrofit(context, ApiClientProvider.getServerConfig(context), empty).create(FammApiService.class);

        // A count of 0 means the call completed with no item; if the empty body failed to convert,
        // blockingGet would throw instead.
        assertEquals(0L, (long) api.setPrintPhoto(1, 1, 1, "2024-05-01", "{}", null).toObservable().count().blockingGet());
    }
}
