package com.es.es702lib;

/**
 * 资源文件
 */
public final class R {
    private R() {
        //No instances.
    }

    /**
     * raw
     */
    public static final class raw {
        public static final int key;

        static {
            key = 2131558401;
        }

        private raw() {
        }        //No instances.
    }

    /**
     * string
     */
    public static final class string {
        public static final int key1;
        public static final int app_name = 2131624283;
        public static final int es_702_lib_name = 2131624318;

        static {
            key1 = 2131624355;
        }

        private string() {
        }        //No instances.
    }
}
