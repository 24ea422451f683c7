/*
 * The host's part of Google Maps for the tests, which can't run the real map here: under Robolectric getMapAsync
 * never calls back and the factories of camera updates and marker icons are never initialised. The shadows here
 * keep the callbacks of getMapAsync so that a test hands them a map when it chooses (ready()), and give
 * BitmapDescriptorFactory an icon for a resource. The map is a GoogleMap over a delegate that keeps its markers
 * and camera; a camera update moves the camera at once, and userMovesTo() moves it as a user's drag does; either
 * way the map then tells its camera-idle listener, on the main looper. Only the members the app calls do anything; the rest answer nothing.
 */
package qualebex.standin;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

public final class MapHost {

    /** The callbacks of getMapAsync that no map has answered yet. */
    public static final List<OnMapReadyCallback> waiting = new ArrayList<>();
    /** The markers on the map: their options, as the app gave them. */
    public static final List<MarkerOptions> markers = new ArrayList<>();
    public static CameraPosition camera;
    private static Object cameraIdleListener;

    @Implements(MapView.class)
    public static class ShadowMapView extends ShadowViewGroup {
        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            waiting.add(callback);
        }
    }

    @Implements(BitmapDescriptorFactory.class)
    public static class ShadowBitmapDescriptorFactory {
        @Implementation
        protected static BitmapDescriptor fromResource(int resourceId) {
            return new BitmapDescriptor(ObjectWrapper.wrap(resourceId));
        }
    }

    /**
     * Answers every waiting getMapAsync with a new map, its camera on 0,0.
     */
    public static void ready() {
        markers.clear();
        camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) delegate(ICameraUpdateFactoryDelegate.class, (method, args) ->
                ObjectWrapper.wrap(args[0] instanceof CameraPosition ? args[0] : new CameraPosition((LatLng) args[0], camera.zoom, 0, 0))));
        GoogleMap map = new GoogleMap((IGoogleMapDelegate) delegate(IGoogleMapDelegate.class, MapHost::map));
        List<OnMapReadyCallback> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        for (OnMapReadyCallback callback : callbacks) callback.onMapReady(map);
    }

    /**
     * The user drags the map there: the camera moves, and once it stops the map tells its listener.
     */
    public static void userMovesTo(LatLng target) {
        camera = new CameraPosition(target, camera.zoom, 0, 0);
        cameraStopped();
    }

    private static void cameraStopped() {
        Object listener = cameraIdleListener;
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                ((com.google.android.gms.maps.internal.zzp) listener).zzb();
            } catch (android.os.RemoteException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static Object map(Method method, Object[] args) {
        switch (method.getName()) {
            case "getCameraPosition":
                return camera;
            case "animateCamera":
            case "moveCamera":
                camera = (CameraPosition) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                cameraStopped();
                return null;
            case "setOnCameraIdleListener":
                cameraIdleListener = args[0];
                return null;
            case "addMarker":
                MarkerOptions options = (MarkerOptions) args[0];
                markers.add(options);
                return delegate(method.getReturnType(), (markerMethod, markerArgs) -> {
                    if (markerMethod.getReturnType() == LatLng.class) return options.getPosition();
                    if (markerMethod.getReturnType() == int.class) return System.identityHashCode(options);
                    if (markerMethod.getReturnType() == boolean.class && markerArgs != null && markerArgs.length == 1) {
                        return markerArgs[0] != null && Proxy.isProxyClass(markerArgs[0].getClass())
                                && ((Delegate) Proxy.getInvocationHandler(markerArgs[0])).owner() == options;
                    }
                    if (markerMethod.getReturnType() == void.class && markerArgs != null && markerArgs[0] instanceof IObjectWrapper) {
                        options.icon(new BitmapDescriptor((IObjectWrapper) markerArgs[0]));
                    }
                    return nothing(markerMethod.getReturnType());
                }, options);
            default:
                return nothing(method.getReturnType());
        }
    }

    interface Answer {
        Object answer(Method method, Object[] args) throws Exception;
    }

    private record Delegate(Answer answer, Object owner) implements java.lang.reflect.InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode")
                        ? System.identityHashCode(proxy) : "MapHost delegate";
            }
            return answer.answer(method, args);
        }
    }

    private static Object delegate(Class<?> type, Answer answer) {
        return delegate(type, answer, null);
    }

    private static Object delegate(Class<?> type, Answer answer, Object owner) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new Delegate(answer, owner));
    }

    /**
     * What a member the app doesn't need answers: nothing, or a delegate that answers nothing.
     */
    private static Object nothing(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == long.class) return 0L;
        if (type.isInterface()) return delegate(type, (method, args) -> nothing(method.getReturnType()));
        return null;
    }
}
