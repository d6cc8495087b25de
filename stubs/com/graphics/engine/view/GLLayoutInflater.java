/*
 * Stand-in for the GL view engine's layout inflater (com.graphics.engine), a renderer that can't
 * be had here. It builds a GL view tree from an XML layout of the app's resources: each tag names
 * a GL view class (in full, or a short name of com.graphics.engine.view or .widget) made through
 * its (Context, AttributeSet) constructor; android:id and the layout params are read, children
 * are added in order and each view's onFinishInflate runs once its children are in.
 */
package com.graphics.engine.view;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class GLLayoutInflater {
    private static final String[] PACKAGES = {"com.graphics.engine.view.", "com.graphics.engine.widget."};
    private final Context mContext;

    private GLLayoutInflater(Context context) {
        mContext = context;
    }

    public static GLLayoutInflater from(Context context) {
        return new GLLayoutInflater(context);
    }

    public GLView inflate(int resource, GLViewGroup root) {
        return inflate(resource, root, root != null);
    }

    /**
     * With a root the view gets the root's layout params; attached, it is added to the root and
     * the root is returned.
     */
    public GLView inflate(int resource, GLViewGroup root, boolean attachToRoot) {
        XmlResourceParser parser = mContext.getResources().getLayout(resource);
        try {
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            }
            if (type != XmlPullParser.START_TAG) {
                throw new InflateException(parser.getPositionDescription() + ": no start tag found");
            }
            AttributeSet attrs = Xml.asAttributeSet(parser);
            GLView view = createView(parser, attrs);
            ViewGroup.LayoutParams params = null;
            if (root != null) {
                params = root.generateLayoutParams(attrs);
                view.setLayoutParams(params);
            }
            inflateChildren(parser, view, attrs);
            if (root != null && attachToRoot) {
                root.addView(view, params);
                return root;
            }
            return view;
        } catch (XmlPullParserException | IOException e) {
            throw new InflateException(parser.getPositionDescription() + ": " + e.getMessage(), e);
        } finally {
            parser.close();
        }
    }

    private void inflateChildren(XmlResourceParser parser, GLView parent, AttributeSet attrs)
            throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            if (!(parent instanceof GLViewGroup)) {
                throw new InflateException(parser.getPositionDescription() + ": "
                        + parent.getClass().getName() + " cannot hold children");
            }
            GLViewGroup group = (GLViewGroup) parent;
            GLView child = createView(parser, attrs);
            ViewGroup.LayoutParams params = group.generateLayoutParams(attrs);
            inflateChildren(parser, child, attrs);
            group.addView(child, params);
        }
        parent.onFinishInflate();
    }

    private GLView createView(XmlResourceParser parser, AttributeSet attrs) {
        String name = parser.getName();
        try {
            Class<?> cls = null;
            if (name.indexOf('.') >= 0) {
                cls = Class.forName(name, false, GLLayoutInflater.class.getClassLoader());
            } else {
                for (int i = 0; cls == null && i < PACKAGES.length; i++) {
                    try {
                        cls = Class.forName(PACKAGES[i] + name, false, GLLayoutInflater.class.getClassLoader());
                    } catch (ClassNotFoundException e) {
                        // try the next package
                    }
                }
                if (cls == null) {
                    throw new ClassNotFoundException(name);
                }
            }
            return cls.asSubclass(GLView.class).getConstructor(Context.class, AttributeSet.class)
                    .newInstance(mContext, attrs);
        } catch (ReflectiveOperationException | ClassCastException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            throw new InflateException(parser.getPositionDescription() + ": error inflating GL view "
                    + name + ": " + cause, cause);
        }
    }
}
