/*
 * Declares the server's HTTP endpoints for Retrofit, which builds the implementation in
 * FenraNorApi.init. Every method is synchronous: it blocks the calling thread and throws
 * RetrofitError on a network error or a non-2xx status, which the clients catch. Most calls
 * authenticate with the X-User and X-Password headers. Calls that return a bean have their JSON
 * body converted to it, while those that return Response give the raw reply.
 */
package com.fenranor.mobile.core.client;

import com.fenranor.mobile.core.bean.AllCollections;
import com.fenranor.mobile.core.bean.GroupData;
import com.fenranor.mobile.core.bean.PhonesRequest;
import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.bean.UserPreview;
import com.fenranor.mobile.core.client.response.AuthenticateResponse;
import com.fenranor.mobile.core.client.response.CallResponse;
import com.fenranor.mobile.core.client.response.ConversationContactsResponse;
import com.fenranor.mobile.core.client.response.DeauthenticateResponse;
import com.fenranor.mobile.core.client.response.DeleteAccountResponse;
import com.fenranor.mobile.core.client.response.PurchaseCollectionResponse;
import com.fenranor.mobile.core.client.response.RedeemCodeResponse;
import com.fenranor.mobile.core.client.response.UploadResponse;

import java.io.File;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface FenraNorApiServices {

    /**
     * The nonce goes in a form-encoded body while the credentials travel as headers.
     */
    @FormUrlEncoded
    @POST("/authenticate")
    AuthenticateResponse authenticate(@Header("X-User") String user,
                                      @Header("X-Password") String password,
                                      @Field("nonce") String nonce);

    /**
     * The push token is sent twice, as the X-Push-Token header and as the token form field;
     * DeauthenticateClient passes the same value for both.
     */
    @FormUrlEncoded
    @POST("/logout")
    DeauthenticateResponse logout(@Header("X-User") String user,
                                  @Header("X-Password") String password,
                                  @Header("X-Push-Token") String pushToken,
                                  @Field("token") String token);

    /**
     * Takes no credentials, so only the two form fields are sent.
     */
    @FormUrlEncoded
    @POST("/call")
    CallResponse call(@Field("phone_cc") String phoneCC,
                      @Field("phone_number") String phoneNumber);

    @GET("/collections")
    AllCollections getCollections(@Header("X-User") String user,
                                  @Header("X-Password") String password);

    /**
     * Returns the raw Response, so the caller reads the body itself; the id is inserted into the
     * URL path.
     */
    @GET("/collection/{id}")
    Response getCollection(@Path("id") int collectionId);

    /**
     * Overload of getCollections without credentials, which calls a different path and returns the
     * raw Response.
     */
    @GET("/collection-headers")
    Response getCollections();

    @GET("/user/{id}")
    User getUser(@Header("X-User") String user,
                 @Header("X-Password") String password,
                 @Path("id") int id);

    @GET("/me")
    User getUserMe(@Header("X-User") String user,
                   @Header("X-Password") String password);

    /**
     * collection_id fills the URL path, and the remaining three values are sent as form fields.
     */
    @FormUrlEncoded
    @POST("/purchase-collection/{collection_id}")
    PurchaseCollectionResponse purchaseCollection(@Header("X-User") String user,
                                                  @Header("X-Password") String password,
                                                  @Path("collection_id") int collectionId,
                                                  @Field("signed_data") String signedData,
                                                  @Field("signature") String signature,
                                                  @Field("public_key_base64") File key);

    /**
     * Uses the same /me path as getUserMe and updateUserMe and is told apart from them by the
     * DELETE method.
     */
    @DELETE("/me")
    DeleteAccountResponse deleteAccount(@Header("X-User") String user,
                                        @Header("X-Password") String password);

    /**
     * Although this is a POST, the username goes in the URL query string, not in the body.
     */
    @POST("/user-find")
    UserPreview findUser(@Header("X-User") String user,
                         @Header("X-Password") String password,
                         @Query("username") String username);

    /**
     * The adapter's converter serializes the phone list as the request body, and the push token is
     * sent as a header.
     */
    @POST("/contacts")
    ConversationContactsResponse getConversationContacts(@Header("X-User") String user,
                                                         @Header("X-Password") String password,
                                                         @Header("X-Push-Token") String pushToken,
                                                         @Body PhonesRequest phones);

    /**
     * Multipart upload in which hash and type are text parts sent next to the file part.
     */
    @Multipart
    @POST("/upload")
    UploadResponse uploadFile(@Header("X-User") String user,
                              @Header("X-Password") String password,
                              @Part("hash") String hash,
                              @Part("type") String type,
                              @Part("file") TypedFile file);

    /**
     * Sends only the code, with no credential headers attached.
     */
    @FormUrlEncoded
    @POST("/auth-account-kit")
    RedeemCodeResponse getCredentialsViaAccountKit(@Field("code") String code);

    @Multipart
    @POST("/group")
    GroupData updateGroup(@Header("X-User") String user,
                          @Header("X-Password") String password,
                          @Part("group_id") String groupId,
                          @Part("avatar") TypedFile avatar);

    @Multipart
    @POST("/me")
    User updateUserMe(@Header("X-User") String user,
                      @Header("X-Password") String password,
                      @Part("username") String userName,
                      @Part("name") String fullName,
                      @Part("status") String status);

    /**
     * Adds an avatar part to the other updateUserMe; a null avatar leaves that part out of the
     * multipart body, and UpdateProfileClient calls this overload with null when it has no image.
     */
    @Multipart
    @POST("/me")
    User updateUserMe(@Header("X-User") String user,
                      @Header("X-Password") String password,
                      @Part("username") String userName,
                      @Part("name") String fullName,
                      @Part("status") String status,
                      @Part("avatar") TypedFile avatar);
}
