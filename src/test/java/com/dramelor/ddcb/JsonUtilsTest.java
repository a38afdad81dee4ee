/*
 * Checks JsonUtils on the oil shop list reply and on the oil field sent with an order. getOils
 * reads the reply's message array into OilInfo objects. generatOilsJsonForRequest turns a cart
 * list back into a JSON array string.
 */
package com.dramelor.ddcb;

import com.dramelor.ddcb.model.OilInfo;
import com.dramelor.ddcb.utils.JsonUtils;

import org.json.JSONException;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class JsonUtilsTest extends AppTest {

    /** Lesale/ilo_list 的回答：数字或字符串都认，com_id 记作油站 id，number 是月销量，数量从 0 开始；缺字段的一行跳过 */
    @Test
    public void getOilsParsesTheShopList() throws Exception {
        List<OilInfo> oils = JsonUtils.getOils("{\"result\":\"true\",\"message\":["
                + "{\"com_id\":1,\"oil_id\":1,\"price\":6.35,\"number\":320,\"oil_name\":\"92#\",\"preprice\":0.7},"
                + "{\"com_id\":1,\"oil_id\":3,\"price\":6.8,\"oil_name\":\"95#\",\"preprice\":0.73},"
                + "{\"com_id\":\"2\",\"oil_id\":\"5\",\"price\":\"7.75\",\"number\":\"150\",\"oil_name\":\"98#\",\"preprice\":\"0.7\"}]}");
        // Three rows go in, but the middle one has no number field, so it is skipped and the third
        // row becomes index 1.
        assertEquals(2, oils.size());
        OilInfo first = oils.get(0), last = oils.get(1);
        assertEquals(1, first.getStatestation_id());
        assertEquals(1, first.getOil_id());
        assertEquals(6.35, first.getOil_price(), 0.001);
        assertEquals(320, first.getSales());
        assertEquals("92#", first.getOil_name());
        assertEquals(0.7, first.getPreprice(), 0.001);
        // Sales come from number, while the cart quantity from getNumbers starts at 0.
        assertEquals(0, first.getNumbers());
        assertEquals(2, last.getStatestation_id());
        assertEquals(5, last.getOil_id());
        // Every value in the third row is a string, yet it parses to the same numbers as numeric
        // fields would.
        assertEquals(7.75, last.getOil_price(), 0.001);
        assertEquals(150, last.getSales());
        assertEquals(0.7, last.getPreprice(), 0.001);

        // 厂商不存在时 message 是一句话：抛出 JSONException（Volley_OilsRequestModel 接住，列表不变）
        assertThrows(JSONException.class, () -> JsonUtils.getOils("{\"result\":\"false\",\"message\":\"厂商不存在\"}"));
    }

    /** 下单用的 oil：按购物车顺序 [{id, unitprice, number}]，空购物车是 [] */
    @Test
    public void oilsJsonForTheOrder() {
        List<OilInfo> cart = new ArrayList<>();
        assertEquals("[]", JsonUtils.generatOilsJsonForRequest(cart));
        cart.add(oil(3, 6.8, 1));
        cart.add(oil(1, 6.35, 12));
        // Each entry takes id, unitprice and number from getOil_id, getOil_price and getNumbers,
        // in cart order.
        assertEquals("[{\"id\":3,\"unitprice\":6.8,\"number\":1},{\"id\":1,\"unitprice\":6.35,\"number\":12}]",
                JsonUtils.generatOilsJsonForRequest(cart));
    }

    /**
     * Sets only the three fields that the order JSON reads.
     */
    private static OilInfo oil(int id, double price, int numbers) {
        OilInfo oil = new OilInfo();
        oil.setOil_id(id);
        oil.setOil_price(price);
        oil.setNumbers(numbers);
        return oil;
    }
}
