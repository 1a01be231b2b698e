/*
 * Declares the app's HTTP endpoints as suspend functions that Retrofit turns into requests
 * relative to the client's base URL. GET calls carry their arguments as query parameters, while
 * @FormUrlEncoded POST calls send each @Field as a form-encoded body field. Most methods return
 * the parsed body directly, so a non-2xx reply surfaces as a thrown HttpException. The three
 * movie_uxmal.php calls instead return Response, leaving status checks to the caller. Those three
 * share one path and are told apart only by the action value the caller supplies.
 */
package com.elvatra.uxmal.data.api

import com.elvatra.uxmal.data.model.AcquireTicketResponse
import com.elvatra.uxmal.data.model.Aliado
import com.elvatra.uxmal.data.model.ApiListResponse
import com.elvatra.uxmal.data.model.ApiMessageResponse
import com.elvatra.uxmal.data.model.AppNotification
import com.elvatra.uxmal.data.model.EventDetailResponse
import com.elvatra.uxmal.data.model.Evento
import com.elvatra.uxmal.data.model.FavoritePayload
import com.elvatra.uxmal.data.model.FavoriteStatusResponse
import com.elvatra.uxmal.data.model.FavoriteToggleResponse
import com.elvatra.uxmal.data.model.FilmResponse
import com.elvatra.uxmal.data.model.LoginResponse
import com.elvatra.uxmal.data.model.MovieFormResponse
import com.elvatra.uxmal.data.model.MovieFormSubmitResponse
import com.elvatra.uxmal.data.model.MoviePasswordResponse
import com.elvatra.uxmal.data.model.NotificationsResponse
import com.elvatra.uxmal.data.model.RegisterResponse
import com.elvatra.uxmal.data.model.TicketItem
import com.elvatra.uxmal.data.model.UserProfileResponse
import com.elvatra.uxmal.data.model.WorkshopItem
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UxmalApiService {
    /**
     * The default "all" is still sent as timeframe=all when the caller passes nothing.
     */
    @GET("events.php")
    suspend fun getEventos(@Query("timeframe") timeframe: String = "all"): ApiListResponse<Evento>

    @FormUrlEncoded
    @POST("login.php")
    suspend fun login(
        @Field("email") email: String,
        @Field("password") password: String
    ): LoginResponse

    @GET("my_tickets.php")
    suspend fun getMyTickets(@Query("user_id") userId: Int): ApiListResponse<TicketItem>

    @FormUrlEncoded
    @POST("acquire_ticket.php")
    suspend fun acquireTicket(
        @Field("event_id") eventId: Int,
        @Field("user_id") userId: Int
    ): AcquireTicketResponse

    @GET("event_detail.php")
    suspend fun getEventDetail(@Query("id") eventId: Int): EventDetailResponse

    @FormUrlEncoded
    @POST("api_register.php") 
    suspend fun register(
        @Field("name") name: String,
        @Field("last_name") lastName: String,
        @Field("email") email: String,
        @Field("department") department: String,
        @Field("gender") gender: String,
        @Field("birth_date") birthDate: String,
        @Field("ethnicity") ethnicity: String,
        @Field("position_title") positionTitle: String,
        @Field("establishment_code") establishmentCode: String? = null,
        @Field("password") password: String,
        @Field("confirm_password") confirmPassword: String,
        @Field("accept_privacy") acceptPrivacy: String = "1"
    ): RegisterResponse

    @FormUrlEncoded
    @POST("api_forgot_password.php")
    suspend fun forgotPassword(
        @Field("email") email: String
    ): ApiMessageResponse

    @FormUrlEncoded
    @POST("api_verify_code.php")
    suspend fun verifyResetCode(
        @Field("email") email: String,
        @Field("code") code: String
    ): ApiMessageResponse

    /**
     * This step takes the email and code again along with the new password. Nothing carries over
     * from the earlier reset calls on the client, so the caller must keep both values.
     */
    @FormUrlEncoded
    @POST("api_reset_password_final.php")
    suspend fun resetPasswordFinal(
        @Field("email") email: String,
        @Field("code") code: String,
        @Field("password") password: String
    ): ApiMessageResponse

    /**
     * Every parameter is a non-null field, so the caller must supply device, version and user
     * values even when they are unknown.
     */
    @FormUrlEncoded
    @POST("app_analytics.php")
    suspend fun trackAppAccess(
        @Field("screen") screen: String,
        @Field("route") route: String,
        @Field("user_id") userId: Int,
        @Field("email") email: String,
        @Field("role") role: String,
        @Field("device_model") deviceModel: String,
        @Field("os_version") osVersion: String,
        @Field("app_version") appVersion: String
    ): ApiMessageResponse

    @GET("workshops.php")
    suspend fun getWorkshops(
        @Query("limit") limit: Int = 200
    ): ApiListResponse<WorkshopItem>

    @GET("allies.php")
    suspend fun getAliados(
        @Query("type") type: String = "all"
    ): ApiListResponse<Aliado>

    @GET("app_notifications.php")
    suspend fun getNotifications(
        @Query("user_id") userId: Int
    ): ApiListResponse<AppNotification>

    /**
     * Unlike getNotifications, this returns NotificationsResponse rather than ApiListResponse, so
     * the two need different handling of their results.
     */
    @GET("app_notifications_history.php")
    suspend fun getNotificationHistory(
        @Query("user_id") userId: Int,
        @Query("limit") limit: Int = 50
    ): NotificationsResponse

    /**
     * An item is identified by the combination of item_id, item_type and item_source.
     * toggleFavorite takes the same three values, so the strings must match exactly between the
     * two calls.
     */
    @GET("favorites_status.php")
    suspend fun getFavoriteStatus(
        @Query("user_id") userId: Int,
        @Query("item_id") itemId: Int,
        @Query("item_type") itemType: String,
        @Query("item_source") itemSource: String
    ): FavoriteStatusResponse

    @GET("favorites_list.php")
    suspend fun getFavorites(
        @Query("user_id") userId: Int,
        @Query("limit") limit: Int = 200
    ): ApiListResponse<FavoritePayload>

    @FormUrlEncoded
    @POST("favorites_toggle.php")
    suspend fun toggleFavorite(
        @Field("user_id") userId: Int,
        @Field("item_type") itemType: String,
        @Field("item_source") itemSource: String,
        @Field("item_id") itemId: Int
    ): FavoriteToggleResponse

    @GET("user_profile.php")
    suspend fun getUserProfile(
        @Query("id") userId: Int
    ): UserProfileResponse

    @GET("film.php")
    suspend fun getFilm(
        @Query("id") id: Int
    ): FilmResponse

    /**
     * Returning Response means HTTP errors do not throw here. Callers must check isSuccessful and
     * treat body() as nullable.
     */
    @GET("movie_uxmal.php")
    suspend fun getMovieForm(
        @Query("action") action: String,
        @Query("audience") audience: String,
        @Query("department") department: String
    ): Response<MovieFormResponse>

    /**
     * dataJson travels as a single form field, so the caller serializes the form answers to a JSON
     * string before calling.
     */
    @FormUrlEncoded
    @POST("movie_uxmal.php")
    suspend fun submitMovieForm(
        @Field("action") action: String,
        @Field("audience") audience: String,
        @Field("department") department: String,
        @Field("form_id") formId: String,
        @Field("data_json") dataJson: String
    ): Response<MovieFormSubmitResponse>

    /**
     * knownEmail defaults to an empty string, so the field is always sent, empty when the caller
     * has no email.
     */
    @FormUrlEncoded
    @POST("movie_uxmal.php")
    suspend fun checkMoviePassword(
        @Field("action") action: String,
        @Field("audience") audience: String,
        @Field("password") password: String,
        @Field("known_email") knownEmail: String = ""
    ): Response<MoviePasswordResponse>
}
