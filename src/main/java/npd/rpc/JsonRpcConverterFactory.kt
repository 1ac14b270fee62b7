/*
 * Turns Retrofit calls into JSON-RPC 2.0 exchanges. Each request body is wrapped in a request
 * envelope that carries a fresh id and the method name from RpcMethod, and Gson serializes it.
 * Each response is parsed as a response envelope whose result type is the second type argument of
 * the declared return type, then mapped to Either. An envelope error becomes Left, holding either
 * the raw ApiError or the nested error class that best matches the error. Otherwise the result
 * becomes Right.
 */
package npd.rpc

import com.google.gson.Gson
import com.belbemex.bank.npd.core.network.ApiError
import com.belbemex.bank.npd.core.network.JSONRpcRequestEnvelope
import com.belbemex.bank.npd.core.network.JSONRpcResponseEnvelope
import com.belbemex.bank.npd.core.network.error.ServiceError
import arrow.core.Either
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import rpc.RpcError
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.UUID
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.javaType

class JsonRpcConverterFactory(
    private val gson: Gson
) : Converter.Factory() {

    /**
     * Gson does all the actual serialization; this factory only builds envelope types around the
     * declared types.
     */
    private val jsonAdapterFactory = GsonConverterFactory.create(gson)

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, Either<Any, Any>>? {
        // Expects a two-argument parameterized return type such as Either<MyError, User>: index 1
        // is the result and index 0 the error type; any other type fails this cast.
        val resultType = (type as ParameterizedType).actualTypeArguments[1]
        // Gson is asked for JSONRpcResponseEnvelope<resultType>, e.g.
        // JSONRpcResponseEnvelope<User>.
        val envelopeType = ResponseEnvelopeType(elementType = resultType)
        val responseBodyConverter = jsonAdapterFactory
            .responseBodyConverter(envelopeType, annotations, retrofit)

        // The factory is passed along so adaptResponse can reach resolveError and gson.
        return Converter { value ->
            adaptResponse(responseBodyConverter, type, this, value)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun adaptResponse(
        responseBodyConverter: Converter<ResponseBody, *>?,
        type: ParameterizedType,
        factory: JsonRpcConverterFactory,
        value: ResponseBody
    ): Either<Any, Any> {
        val envelope = (responseBodyConverter as Converter<ResponseBody, JSONRpcResponseEnvelope<Any>>)
            .convert(value)

        val apiError = envelope?.error
        val errorType = type.actualTypeArguments[0]
        return when {
            // Declaring ApiError itself as the error type returns the raw error without any
            // mapping.
            apiError != null && errorType == ApiError::class.java -> {
                Either.Left(apiError)
            }
            apiError != null -> {
                // Wildcard error types, e.g. from Kotlin out variance, are resolved through their
                // first upper bound.
                val error = when (errorType) {
                    is WildcardType -> factory.resolveError(
                        errorType.upperBounds.first(),
                        apiError,
                        factory.gson
                    )
                    else -> factory
                        .resolveError(errorType, apiError, factory.gson)
                }
                Either.Left(error)
            }
            else -> Either.Right(envelope?.result as Any)
        }
    }


    private fun resolveError(
        errorType: Type,
        apiError: ApiError,
        gson: Gson
    ): Any {
        // Only a raw Class works here; its nested classes annotated with RpcError are the
        // candidates.
        val errorClass = errorType as Class<*>
        val errorKClass = errorClass.kotlin
        val rpcCode = apiError.code.toInt()
        val rpcMessage = apiError.message

        // Scores every annotated nested class by how closely its RpcError matches the API error
        return errorKClass.nestedClasses
            .filter { nestedClass -> nestedClass.annotations.any { it is RpcError } }
            .map {
                val rpcError = it.annotations
                    .filterIsInstance<RpcError>()
                    .first()

                var priority = 0

                if (!rpcError.errorList) {
                    // Only the first entry of data.errors is compared; absent data gives null.
                    val apiErrorCode = apiError.data
                        ?.errors
                        ?.firstOrNull()
                        ?.code
                    val apiErrorMessage = apiError.data
                        ?.errors
                        ?.firstOrNull()
                        ?.message

                    // The code match adds 1 and a mismatch subtracts 1.
                    priority = if (rpcCode == rpcError.rpcCode)
                        priority + 1
                    else priority - 1

                    // A blank expected value is neutral, but a non-blank mismatch resets the score
                    // to -1. E.g. code match (1), wrong message (-1), errorCode match (0), blank
                    // errorMessage (0).
                    priority = if (rpcMessage == rpcError.rpcMessage)
                        priority + 1
                    else if (rpcError.rpcMessage.isNotBlank())
                        -1 else priority

                    priority = if (apiErrorCode == rpcError.errorCode)
                        priority + 1
                    else if (rpcError.errorCode.isNotBlank())
                        -1 else priority

                    priority = if (apiErrorMessage == rpcError.errorMessage)
                        priority + 1
                    else if (rpcError.errorMessage.isNotBlank())
                        -1 else priority
                } else {
                    // List errors are scored only on the top-level code and message, each worth 2,
                    // so a full match scores 4.
                    priority = if (rpcCode == rpcError.rpcCode)
                        priority + 2
                    else priority

                    priority = if (rpcMessage == rpcError.rpcMessage)
                        priority + 2
                    else priority
                }

                priority to it
            }
            .maxByOrNull { it.first }
            .let {
                // A best score of exactly 0 falls back to the nested class whose RpcError rpcCode
                // is 0, if one exists; 4 is only a filler score. A negative best score is still
                // chosen.
                if (it?.first == 0)
                    errorKClass.nestedClasses
                        .find {
                            it
                                .annotations
                                .filterIsInstance<RpcError>()
                                .firstOrNull()?.rpcCode == 0
                        }
                        ?.let {
                            4 to it
                        }
                else it
            }
            .let {
                // Throws when there is no annotated candidate, or when a 0-score fallback finds no
                // rpcCode 0 class.
                require(it != null)
                it.second
            }
            .let { nestedClass ->
                val rpcError = nestedClass.annotations
                    .filterIsInstance<RpcError>()
                    .first()

                when {
                    // The primary constructor must take the ServiceError list built from every
                    // data error; missing data gives an empty list.
                    rpcError.errorList -> {
                        require(nestedClass.isData)

                        val serviceErrors = apiError.data?.errors?.map {
                            ServiceError(it.code, it.message)
                        } ?: emptyList()

                        nestedClass.primaryConstructor!!
                            .call(serviceErrors)
                    }
                    // Gson parses the first error's meta into the constructor's first parameter
                    // type; without meta, callBy(emptyMap()) needs defaults for every parameter.
                    rpcError.useMeta -> {
                        require(nestedClass.isData)

                        apiError.data?.errors?.getOrNull(0)?.meta?.let {
                            nestedClass.primaryConstructor!!
                                .call(gson.fromJson(it, nestedClass.primaryConstructor!!.parameters.first().type.javaType))
                        } ?: nestedClass.primaryConstructor!!.callBy(emptyMap())

                    }
                    else -> {
                        // Otherwise the class must be an object declaration, and its singleton is
                        // returned.
                        require(nestedClass.objectInstance != null)
                        nestedClass.objectInstance!!
                    }
                }
            }
    }

    @Suppress("UNCHECKED_CAST")
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        val envelopeType = RequestEnvelopeType(elementType = type)
        val requestBodyConverter = jsonAdapterFactory.requestBodyConverter(
            envelopeType,
            parameterAnnotations,
            methodAnnotations,
            retrofit
        ) as Converter<JSONRpcRequestEnvelope<Any>, RequestBody>
        // The method name comes from RpcMethod on the service function; if it is missing, creating
        // the converter fails, not each call.
        val method = methodAnnotations.filterIsInstance<RpcMethod>()
            .firstOrNull()
            ?.value
            ?: throw IllegalArgumentException(
                "To use JSON-RPC, provide method name, using RpcMethod annotation"
            )

        return Converter<Any, RequestBody> {
            // Each conversion gets a new random id; nothing here compares it with the response id.
            val id = UUID.randomUUID().toString()
            // A null body throws here.
            val envelope = JSONRpcRequestEnvelope(id, "2.0", method, it!!)

            requestBodyConverter.convert(envelope)
        }
    }

    /**
     * Describes JSONRpcRequestEnvelope<elementType> to Gson, with no owner type.
     */
    class RequestEnvelopeType(
        private val elementType: Type
    ) : ParameterizedType {
        override fun getActualTypeArguments(): Array<Type> = arrayOf(elementType)
        override fun getOwnerType(): Type? = null
        override fun getRawType(): Type = JSONRpcRequestEnvelope::class.java
    }

    /**
     * Same as above for JSONRpcResponseEnvelope, used by responseBodyConverter.
     */
    class ResponseEnvelopeType(
        private val elementType: Type
    ) : ParameterizedType {
        override fun getActualTypeArguments(): Array<Type> = arrayOf(elementType)
        override fun getOwnerType(): Type? = null
        override fun getRawType(): Type = JSONRpcResponseEnvelope::class.java
    }

}
