/*
 * Stand-in for the gamepad native library libEventJNI4 (built by the Maven build with gcc into
 * target/, loaded through -Djava.library.path). It has the JNI functions that
 * com.ixsario.launcher.event.EventServiceJNI and com.ixsario.nativefunc.xcJNI declare, and
 * answers as a box with no gamepad driver and no controller attached: nothing to initialise, no
 * device, no events (eventCallback is never called), no controller MAC; the network address is
 * the loopback one, where the stand-in back-end listens.
 */
#include <jni.h>

/* ---- com.ixsario.launcher.event.EventServiceJNI ---- */

JNIEXPORT void JNICALL Java_com_ixsario_launcher_event_EventServiceJNI_addEvent(JNIEnv *env, jclass cls,
		jint keycode, jint pos, jint ctltype, jint x, jint y)
{
	/* no driver to inject the event into */
}

JNIEXPORT void JNICALL Java_com_ixsario_launcher_event_EventServiceJNI_syncEvent(JNIEnv *env, jclass cls)
{
}

JNIEXPORT jint JNICALL Java_com_ixsario_launcher_event_EventServiceJNI_initDriver(JNIEnv *env, jclass cls)
{
	return -1; /* no driver */
}

JNIEXPORT jint JNICALL Java_com_ixsario_launcher_event_EventServiceJNI_getDeviceStatus(JNIEnv *env, jclass cls)
{
	return 0; /* no controller attached */
}

JNIEXPORT void JNICALL Java_com_ixsario_launcher_event_EventServiceJNI_setAccstatus(JNIEnv *env, jclass cls,
		jstring info)
{
}

JNIEXPORT void JNICALL Java_com_ixsario_launcher_event_EventServiceJNI_setGyrostatus(JNIEnv *env, jclass cls,
		jstring info)
{
}

JNIEXPORT void JNICALL Java_com_ixsario_launcher_event_EventServiceJNI_setVinputStatus(JNIEnv *env, jclass cls,
		jstring info)
{
}

JNIEXPORT jstring JNICALL Java_com_ixsario_launcher_event_EventServiceJNI_getIpAddr(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "127.0.0.1");
}

JNIEXPORT jstring JNICALL Java_com_ixsario_launcher_event_EventServiceJNI_getMacAddr(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, ""); /* no controller, no MAC */
}

/* ---- com.ixsario.nativefunc.xcJNI ---- */

JNIEXPORT jint JNICALL Java_com_ixsario_nativefunc_xcJNI_initNativeService(JNIEnv *env, jclass cls,
		jstring config)
{
	return -1; /* no device to serve */
}

JNIEXPORT jint JNICALL Java_com_ixsario_nativefunc_xcJNI_parseConfig(JNIEnv *env, jclass cls, jstring config)
{
	return -1; /* no device to configure */
}

JNIEXPORT void JNICALL Java_com_ixsario_nativefunc_xcJNI_enableNativeService(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_ixsario_nativefunc_xcJNI_disableNativeService(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_ixsario_nativefunc_xcJNI_releaseNativeService(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_ixsario_nativefunc_xcJNI_setCtrlType(JNIEnv *env, jclass cls, jint type)
{
}

JNIEXPORT jint JNICALL Java_com_ixsario_nativefunc_xcJNI_findIxsarioDev(JNIEnv *env, jclass cls)
{
	return 0; /* none found */
}
