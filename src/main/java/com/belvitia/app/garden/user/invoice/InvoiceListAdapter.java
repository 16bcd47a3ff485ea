/*
 * Renders each Invoice as one row of item_invoice_layout, showing title, amount, pickup mode,
 * request time and a coloured status, and registers the delete icon so that its clicks reach the
 * list's child click listener.
 */
package com.belvitia.app.garden.user.invoice;

import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.Invoice;

import java.util.List;
import java.util.Locale;

public class InvoiceListAdapter extends BaseQuickAdapter<Invoice, BaseViewHolder> {
  @Override protected void convert(BaseViewHolder helper, Invoice invoice) {
    bindInvoice(helper, invoice);
  }

  public InvoiceListAdapter(@Nullable List<Invoice> data) {
    super(R.layout.item_invoice_layout, data);
  }

  protected void bindInvoice(BaseViewHolder helper, Invoice invoice) {
    helper.addOnClickListener(R.id.iv_delete);
    helper.setText(R.id.tv_name, invoice.getInvoiceHead());
    helper.setText(R.id.tv_amount_and_time,
        String.format(Locale.CHINA, "发票金额：￥%.1f", invoice.getInvoiceMoney()));
    helper.setText(R.id.tv_charge_and_status,
        String.format(Locale.CHINA, "收取方式：%s", getPickTypeText(invoice.getPickType())));
    helper.setText(R.id.tv_apply_for_time,
        String.format(Locale.CHINA, "申请时间：%s", invoice.getCreateTime()));
    // The status text is wrapped in a font tag and parsed with Html.fromHtml, so only the status
    // value is coloured.
    String html =
        String.format(Locale.CHINA, "状态：<font color=#21bd5f>%s</font>",
            getStatusText(invoice.getStatus()));
    TextView tvStatus = helper.getView(R.id.tv_apply_for_status);
    tvStatus.setText(Html.fromHtml(html));
  }

  private String getPickTypeText(String pickType) {
    // Only "1" maps to the self pickup text; any other value, null included, shows express.
    return "1".equals(pickType)?"自取":"快递";
  }

  private String getStatusText(String status) {
    // Only "0" shows the issued text; any other value, null included, shows applied.
    return "0".equals(status)?"发票开具成功":"已申请";
  }
}
