/*
 * The SDK's Firebase Cloud Messaging service, started and stopped with the game activity by
 * PELRITECActivityStubImpl. Message handling is Firebase's own (FirebaseMessagingService).
 */
package com.pelritec.sdk.service.notify;

import com.google.firebase.messaging.FirebaseMessagingService;

public class PelriTecFirebaseMessageService extends FirebaseMessagingService {
}
