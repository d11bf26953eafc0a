// Plain stand-in for an Umeng update answer, because the Umeng update service cannot be reached here: it never
// offers an update, so no answer is ever handed out.
package com.umeng.update;

public class UpdateResponse {

	UpdateResponse() {
	}
}
