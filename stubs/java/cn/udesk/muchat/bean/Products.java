// Stand-in for the Udesk SDK's product card shown in chat (the customer-service server is not
// reachable here): holds what the app sets.
package cn.udesk.muchat.bean;

import java.util.List;

public class Products {
    private ProductBean product;

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public static class ProductBean {
        private String title;
        private List<ExtrasBean> extras;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setExtras(List<ExtrasBean> extras) {
            this.extras = extras;
        }

        public static class ExtrasBean {
            private String title;
            private String content;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
