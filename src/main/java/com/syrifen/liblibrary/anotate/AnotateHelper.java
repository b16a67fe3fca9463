/*
 * Reflection helpers that read the library's runtime annotations from an object or a class. The
 * bind methods walk the fields declared by the target's own class. They fill fields marked
 * BindView or BindClick that are still null by finding views by id, and for BindClick they also
 * attach the given listener. The class-level readers turn BindAction into an ActionConfig,
 * BindLayout into a layout id and BindPermissionManifest into a permission list. BindActivityInit,
 * BindLoading and BindPermission become new instances of the classes they name. Errors are caught
 * and printed, so callers get partial bindings or a fallback value instead of an exception.
 */
package com.syrifen.liblibrary.anotate;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.ui.act.ActivityCommentInit;
import com.syrifen.liblibrary.ui.loading.LibLoadingDialogView;
import com.syrifen.liblibrary.ui.loading.LoadingDialogView;
import com.syrifen.liblibrary.ui.permission.LibPermissionView;
import com.syrifen.liblibrary.ui.permission.PermissonView;
import com.syrifen.liblibrary.ui.widget.action.ActionConfig;
import com.syrifen.liblibrary.utils.ResourceUtils;

import java.lang.reflect.Field;

public class AnotateHelper {

    public static void bindClick(Object target, View.OnClickListener listener) {
        try {
            Class clz = target.getClass();
            // getDeclaredFields leaves out superclass fields, so annotated fields declared in a
            // base class are not bound here.
            Field[] fields = clz.getDeclaredFields();

            for (Field field : fields) {
                BindClick bind = field.getAnnotation(BindClick.class);
                if (bind != null) {
                    field.setAccessible(true);
                    Object val = field.get(target);

                    if (null == val) {
                        // A null field is looked up by id only for Activity targets; for any other
                        // target it stays null. A field that already holds a View just gets the
                        // listener.
                        if (target instanceof Activity) {
                            int id = bind.value();
                            // Zero, the annotation's default, means no id was given, so the id is
                            // looked up from the field's name; if that also gives 0, the field is
                            // skipped.
                            if (id == 0) {
                                id = ResourceUtils.getIdByName(field.getName());
                            }
                            if (id != 0) {
                                View v = ((Activity) target).findViewById(id);
                                // If the id is not in the layout, v is null: the field stays
                                // empty and the loop goes on.
                                if (v != null) v.setOnClickListener(listener);
                                field.set(target, v);
                            }
                        }
                    } else if (val instanceof View) {
                        View v = (View) val;
                        v.setOnClickListener(listener);
                    }
                }
            }
        } catch (Exception e) {
            // The catch sits outside the loop, so one failing field stops it and any later fields
            // are left unbound.
            e.printStackTrace();
            Log.d("bindClick", "faild");
        }
    }


    public static void bindView(Object target) {
        try {
            Class clz = target.getClass();
            Field[] fields = clz.getDeclaredFields();

            for (Field field : fields) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind != null) {
                    field.setAccessible(true);
                    Object val = field.get(target);

                    if (null == val) {
                        int id = bind.value();
                        if (id == 0) {
                            id = ResourceUtils.getIdByName(field.getName());
                        }
                        if (id != 0) {
                            // Only Activity and Dialog targets are handled; for any other target
                            // the field stays null, and bindViewTo can be used with a root view
                            // instead.
                            if (target instanceof Activity) {
                                field.set(target, ((Activity) target).findViewById(id));
                            }
                            if (target instanceof Dialog) {
                                field.set(target, ((Dialog) target).findViewById(id));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void bindViewTo(Object target, View view) {
        try {
            Class clz = target.getClass();
            Field[] fields = clz.getDeclaredFields();

            for (Field field : fields) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind != null) {
                    field.setAccessible(true);
                    Object val = field.get(target);

                    if (null == val) {
                        int id = bind.value();
                        if (id == 0) {
                            id = ResourceUtils.getIdByName(field.getName());
                        }
                        if (id != 0) {
                            // Searches under the given root view, so the target can be any object;
                            // an id that is not found stores null.
                            field.set(target, view.findViewById(id));

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ActionConfig parseActionConfig(Class<?> clazz) {
        ActionConfig nConfig = new ActionConfig();
        BindAction bindAction = clazz.getAnnotation(BindAction.class);
        // Without the annotation, the config is returned with only enabled set to false.
        if (bindAction == null) {
            nConfig.enabled = false;
            return nConfig;
        }

        nConfig.enabled = bindAction.actionNead();
        // Background, back icon and title color fall back to library resources when left at 0.
        // Title, right text, right text color and right icon stay 0, meaning not set.
        nConfig.backColor = bindAction.actionBackground() == 0 ? R.color.action_background : bindAction.actionBackground();
        nConfig.backIconRes = bindAction.actionBackImage() == 0 ? R.drawable.action_back : bindAction.actionBackImage();
        nConfig.titleRes = bindAction.actionTitle();
        nConfig.titleColor = bindAction.actionTitleColor() == 0 ? R.color.action_title : bindAction.actionTitleColor();
        nConfig.rightTextRes = bindAction.actionRightTxt();
        nConfig.rightTextColor = bindAction.actionRightTxtColor();
        nConfig.rightIconRes = bindAction.actionRightImage();
        return nConfig;
    }

    public static ActivityCommentInit createActivityInit(Class<?> clazz) {
        ActivityCommentInit instance = null;
        try {
            BindActivityInit bindActivityInit = clazz.getAnnotation(BindActivityInit.class);
            if (bindActivityInit != null) {
                Class<? extends ActivityCommentInit> initCls = bindActivityInit.value();
                // newInstance needs an accessible no-argument constructor. If it fails, the error
                // is printed and null is returned, the same as when the annotation is absent.
                instance = initCls.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }


    @LayoutRes
    public static int getLayoutResOf(Object target) {
        return getLayoutRes(target.getClass());
    }

    @LayoutRes
    public static int getLayoutRes(Class<?> clazz) {
        // BindLayout is Inherited, so a subclass without its own annotation gets its superclass's
        // layout; 0 means no layout is declared.
        BindLayout bindLayout = clazz.getAnnotation(BindLayout.class);
        if (bindLayout != null) {
            return bindLayout.value();
        }
        return 0;
    }

    public static LoadingDialogView createLoadingView(Class<?> clazz) {
        LoadingDialogView instance = null;
        try {
            BindLoading bindLoading = clazz.getAnnotation(BindLoading.class);
            if (bindLoading != null) {
                Class<? extends LoadingDialogView> initCls = bindLoading.value();
                instance = initCls.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to LibLoadingDialogView when there is no annotation or construction fails, so
        // the result is never null.
        return instance == null ? new LibLoadingDialogView() : instance;
    }

    public static String[] getManifestPermissions(Class<?> clazz) {
        BindPermissionManifest manifest = clazz.getAnnotation(BindPermissionManifest.class);
        if (manifest != null) {
            return manifest.value();
        }
        // Returns null, not an empty array, when the class has no BindPermissionManifest.
        return null;
    }

    public static PermissonView createPermissionView(Class<?> clazz) {
        PermissonView instance = null;
        try {
            BindPermission bindPermission = clazz.getAnnotation(BindPermission.class);
            if (bindPermission != null) {
                Class<? extends PermissonView> initCls = bindPermission.value();
                instance = initCls.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to LibPermissionView in the same way, so the result is never null.
        return instance == null ? new LibPermissionView() : instance;
    }
}
