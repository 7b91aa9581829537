/*
 * Supplies the localized texts of the remote authorization client as a ListResourceBundle.
 * ResourceBundle lookups by key, such as MsgUtil.getString, read the key and text pairs that
 * getContents returns. Placeholders such as {0} are filled by MessageFormat only when arguments
 * are passed.
 */
package com.ibm.tscc.rtss.i18n.msgs;

import java.util.ListResourceBundle;

/**
 * Messages of the remote authorization client. Texts with arguments are MessageFormat patterns.
 */
public class SecurityAuthzMessages extends ListResourceBundle {

	/**
	 * Each row pairs a lookup key with its text, and a key found in no row makes
	 * ResourceBundle.getString throw MissingResourceException. In the unmatched-response text, {0}
	 * takes the id the response names and {1} the id of the request sent.
	 */
	private static final Object[][] CONTENTS = {
		{ "AUTHZ_NO_HTTP_URL", "The URL of the authorization service (authz.http.url) is not configured." },
		{ "AUTHZ_RESPONSE_ID_UNMATCH", "The authorization response answers request {0}, not the request sent, {1}." },
		{ "AUTHZ_RESPONSE_ID_NOT_FOUND", "The authorization response does not say which request it answers (no InResponseTo)." },
		{ "XACML_REQ_ERROR", "The XACML request could not be evaluated by the remote authorization service." },
		{ "AUTHZ_GETEVALUATIONTARGET_UNSUPPORTED", "The remote XACML provider has no evaluation target: getEvaluationTarget is not supported." },
		{ "AUTHZ_NO_XACML_RESPONSE", "The SAML response of the authorization service holds no XACML response." },
		{ "SERIALIZE_XACML_REQ_OBJ_TO_XML_ERROR", "The XACML request could not be written as XML." },
		{ "AUTHZ_SAML_STATEMENT_NOT_EXPECTED", "The SAML assertion holds a statement that is not of the expected type {0}." },
		{ "AUTHZ_NO_SAML_ASSERT_IN_STAT", "The SAML assertion of the authorization response holds no statement." },
		{ "AUTHZ_NO_SAML_ASSERT_IN_RESP", "The SAML response of the authorization service holds no assertion." },
		{ "CREATE_RESP_OBJ_FROM_XML_ERROR", "The XACML response could not be read from its XML." },
	};

	/**
	 * Returns the shared array itself, which ListResourceBundle turns into its key table the first
	 * time the bundle is used.
	 */
	protected Object[][] getContents() {
		return CONTENTS;
	}
}
