/*
 * Declares an empty class with no fields, methods or parent type.
 */
package com.garvetec.custom.incoming.youtube;

public class SendYoutubeEvent {
}
