/* Stand-in for the Facebook SDK 3 Graph response (see Session); the callers read only the user. */
package com.facebook;

/**
 * Unlike the SDK's Response, this one carries no error, graph object or connection.
 */
public class Response {
}
