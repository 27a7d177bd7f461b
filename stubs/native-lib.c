/* Stand-in for the native library native-lib: it holds no key, only a placeholder string longer
 * than the 16 characters at which FullImage splits it. */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_veldalia_urducalendar_FullImage_stringFromJNI(JNIEnv *env, jobject thiz) {
	return (*env)->NewStringUTF(env, "placeholder-iv16placeholder-key");
}
