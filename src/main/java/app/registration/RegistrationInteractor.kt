/*
 * Wraps the registration, activities, regions and cities APIs for the registration flow. Each
 * call's Either is returned unchanged, or with list responses narrowed to their items.
 * finishRegistration and checkNalogru read the registration token from AppPreferences, so they
 * depend on registrationData having been stored by an earlier step. The other methods take their
 * input only from parameters.
 */
package app.registration

import arrow.core.Either
import arrow.core.NonEmptyList

import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.activities.api.UpdateContractorActivitiesRequest
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.profile.api.ProfileError
import com.belbemex.bank.npd.profile.api.ProfileResponse
import com.belbemex.bank.npd.regions.api.ContractorRegion
import com.belbemex.bank.npd.regions.api.UpdateContractorRegionsRequest
import com.belbemex.bank.npd.registration.api.CheckNalogruParams
import com.belbemex.bank.npd.registration.api.CheckNalogruResult
import com.belbemex.bank.npd.registration.api.FinishRegistrationParams
import com.belbemex.bank.npd.registration.api.InnParams
import com.belbemex.bank.npd.registration.api.RegistrationError
import com.belbemex.bank.npd.registration.api.StartRegistrationResult

import npd.activities.ContractorActivitiesApi
import app.regions.ContractorRegionsApi
import cities.client.CitiesApi
import registration.di.RegistrationApi
import storage.AppPreferences

class RegistrationInteractor(
	private val registrationApi: RegistrationApi,
	private val activitiesApi: ContractorActivitiesApi,
	private val regionsApi: ContractorRegionsApi,
	private val citiesApi: CitiesApi,
	private val commonPreferences: AppPreferences
) {

	suspend fun finishRegistration(): Either<RegistrationError, ProfileResponse> {
		// If no registration data or token is stored, orEmpty passes an empty string to the API
		// instead of failing here.
		val token = commonPreferences.registrationData?.token.orEmpty()
		return registrationApi.finishRegistration(FinishRegistrationParams(token))
	}

	suspend fun getActivities(): Either<ProfileError, List<ContractorActivity>> {
		// map changes only the Right side, so a ProfileError passes through unchanged and a
		// success keeps just the response's items.
		return activitiesApi.getPersonActivities().map { response -> response.items }
	}

	suspend fun getCities(): Either<ProfileError, List<ContractorCity>> {
		return citiesApi.getCities().map { response -> response.items }
	}

	suspend fun getRegions(): Either<ProfileError, List<ContractorRegion>> {
		return regionsApi.getPersonRegions().map { response -> response.items }
	}

	suspend fun getRegistrationStatus(): Either<RegistrationError, CheckNalogruResult> {
		// Delegates to renewNalogruPermission without passing the stored token.
		return registrationApi.renewNalogruPermission()
	}

	/**
	 * resend defaults to false and is sent to the API together with the stored token in
	 * CheckNalogruParams.
	 */
	suspend fun checkNalogru(
		resend: Boolean = false
	): Either<RegistrationError, CheckNalogruResult> {
		val token = commonPreferences.registrationData?.token.orEmpty()
		return registrationApi.requestNalogruPermissions(CheckNalogruParams(token, resend))
	}

	suspend fun startRegistration(
		inn: String
	): Either<RegistrationError, StartRegistrationResult> {
		return registrationApi.startRegistration(InnParams(inn))
	}

	/**
	 * NonEmptyList ensures the update request carries at least one activity id.
	 */
	suspend fun updateActivities(
		newActivities: NonEmptyList<Int>
	): Either<ProfileError, ProfileResponse> {
		return activitiesApi
			.updateContractorProfile(UpdateContractorActivitiesRequest(newActivities))
	}

	/**
	 * regionId may be null and is placed into the request as it is.
	 */
	suspend fun updateRegions(regionId: Int?): Either<ProfileError, ProfileResponse> {
		return regionsApi.updateContractorProfile(UpdateContractorRegionsRequest(regionId))
	}
}
