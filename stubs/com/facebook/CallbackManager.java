package com.facebook;

import android.content.Intent;

/**
 * Stand-in for Facebook's callback manager: no Facebook activity answers here.
 */
public class CallbackManager {
	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Always false; Facebook's returns true for results it handles.
		return false;
	}
}
