package npd.offer

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET

/**
 * Paths start with a slash, so Retrofit resolves them against the host root, not the base URL
 * path.
 */
interface NpdApi {

    /**
     * Публичная офферта соглашения об НПД
     */
    @GET("/static/v1/npd/statement/LATEST?download=false")
    suspend fun fetchStatement(): Response<ResponseBody>

    /**
     * Соглашение об обработке персональных данных
     */
    @GET("/static/v1/npd/personal_data_agreement/update-20220221?download=false")
    suspend fun fetchPersonalDataAgreement(): Response<ResponseBody>
}
